package cn.prilatia.wallpager.function.img.glide.progress;

/**
 * <h1>网络图片「加载/保存本地」进度监听</h1>
 */
public interface ProgressListener {

    /**
     * 更新网络图片「加载/下载到本地」进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);
}
