package com.cloud.reader.bookread.text.status;

/**
 * Callbacks between the reading view and whatever supplies its pages. A single onChange reports
 * which kind of setting changed through ChangeType, with otherChange covering anything not listed.
 */
public interface PageChangeListener {

    /**
     * 改变类型
     */
    public enum ChangeType {
        // 字号改变
        textSizeChange,
        // 字体改变
        fontTypeChange,
        //行距改变
        lineSpaceChange,
        // 主题改变
        schemeChange,
        // 其他属性改变
        otherChange
    }

    /**
     * 重置
     */
    void onReset();

    /**
     * 属性改变回调
     *
     * @param type
     */
    void onChange(ChangeType type);

    /**
     * 设置是否可用
     *
     * @param enabled
     */
    void setEnabled(boolean enabled);

    /**
     * 放大或缩小视图回调
     *
     * @param scale
     */
    boolean onScale(float scale);

    /**
     * 当前内容是否是本书的第一页
     *
     * @return
     */
    boolean isFirstPage();

    /**
     * 当前内容是否是本书的最后一页
     *
     * @return
     */
    boolean isLastPage();

    /**
     * 当前进度
     *
     * @return
     */
    float getProgress();

    /**
     * 是否还能再切换到下一页
     *
     * @return
     */
    boolean canScrollNext();

    /**
     * 是否还能再切换到上一页
     *
     * @return
     */
    boolean canScrollPrev();

    /**
     * 开始加载页面时回调
     */
    void onPageStart();

    /**
     * 加载页面结束时回调
     */
    void onPageEnd();

    /**
     * 布局发生变化回调
     */
    void onLayoutChanged();

    /**
     * 当界面数据发生变化
     */
    void onDataChanged();

    /**
     * 获取页数
     *
     * @return
     */
    int getPageCount();

    /**
     * 下载
     */
    void onDownload();
}
