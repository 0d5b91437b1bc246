package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Runs Debian's tesseract (chi_sim + eng) on an image; used by the OCR and table-OCR replacement servers. */
final class Tesseract {
    /** tesseract's output for the image in the given format ("txt" or "tsv"); IOException when it cannot read it. */
    static String run(byte[] image, String format) throws IOException {
        Path file = Files.createTempFile("ocr", ".img");
        try {
            Files.write(file, image);
            ProcessBuilder pb = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng", "--psm", "6");
            if (format.equals("tsv")) pb.command().add("tsv");
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);
            Process p = pb.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                in.transferTo(out);
            }
            if (p.waitFor() != 0) throw new IOException("tesseract cannot read the image");
            return joinCjk(out.toString(StandardCharsets.UTF_8));
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    /** tesseract puts a space between Chinese characters; Chinese text has none. */
    static String joinCjk(String text) {
        return text.replaceAll("(?<=[\\p{IsHan}，。：；！？、])[ ](?=[\\p{IsHan}，。：；！？、])", "");
    }

    private Tesseract() {
    }
}
