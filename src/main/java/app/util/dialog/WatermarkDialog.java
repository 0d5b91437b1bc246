/*
 * Collects watermark settings from a text field and two radio groups, mapping each checked radio
 * id to a value through parallel arrays. setWatermark preloads the controls from earlier values.
 * The confirm button checks the text, closes the dialog, and turns the checked ids back into a
 * colour string and a size for the OnWatermarkListener.
 */
package app.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.daldevel.picturetoword.R;

/**
 * Watermark text, colour ("#RRGGBB", as PdfFiles.createWatermarkImage parses it) and text size.
 * "确定" with some text closes the dialog and reports the three values.
 */
public class WatermarkDialog extends Dialog {

    public interface OnWatermarkListener {
        void onWatermark(String text, String color, int size);
    }

    /**
     * Each id array lines up index by index with its value array, so entries must be added or
     * reordered in pairs.
     */
    public static final int[] COLOR_IDS = {R.id.rd_black, R.id.rd_blue, R.id.rd_red, R.id.rd_white, R.id.rd_yellow};
    public static final String[] COLORS = {"#000000", "#2F7BFF", "#FF3B30", "#FFFFFF", "#FFCC00"};
    public static final int[] SIZE_IDS = {R.id.rb_1, R.id.rb_2, R.id.rb_3};
    public static final int[] SIZES = {20, 30, 40};

    public EditText textView;
    public RadioGroup colorGroup;
    public RadioGroup sizeGroup;
    public OnWatermarkListener listener;

    public WatermarkDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_watermark);
        textView = findViewById(R.id.edittext);
        colorGroup = findViewById(R.id.rg_color);
        sizeGroup = findViewById(R.id.rg_size);
        findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.bt_ok).setOnClickListener(v -> {
            String text = textView.getText().toString().trim();
            // Empty or blank text shows a hint and leaves the dialog open without calling the
            // listener.
            if (text.isEmpty()) {
                Toast.makeText(getContext(), "请输入水印文字", Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (listener != null) {
                // When a group has nothing checked, its id is -1 and indexOf falls back to 0, so
                // the values sent are "#000000" and 20.
                listener.onWatermark(text, COLORS[indexOf(COLOR_IDS, colorGroup.getCheckedRadioButtonId())],
                        SIZES[indexOf(SIZE_IDS, sizeGroup.getCheckedRadioButtonId())]);
            }
        });
    }

    /**
     * Linear search where a missing value gives index 0 rather than -1, so the result indexes
     * COLORS or SIZES without a bounds check.
     */
    public static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return 0;
    }

    /** Refills the dialog with the last watermark. */
    public void setWatermark(String text, String color, int size) {
        textView.setText(text);
        for (int i = 0; i < COLORS.length; i++) {
            // The colour match ignores case, so "#ff3b30" selects red; an unknown colour or size
            // leaves that group's current check as it was.
            if (COLORS[i].equalsIgnoreCase(color)) {
                colorGroup.check(COLOR_IDS[i]);
            }
        }
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i] == size) {
                sizeGroup.check(SIZE_IDS[i]);
            }
        }
    }

    public void setOnWatermarkListener(OnWatermarkListener listener) {
        this.listener = listener;
    }
}
