package app.ui.adapter;

/**
 * 项目操作监听器接口 - 用于处理图片项目的点击和删除操作
 */
public interface ItemActionListener {
    /**
     * 项目操作回调
     * @param position 项目位置
     * @param isClickAdd 是否点击了添加按钮
     * @param isDelete 是否点击了删除按钮
     */
    void onItemAction(int position, boolean isClickAdd, boolean isDelete);
}
