package app.upload;

import java.util.List;

/**
 * Result of an image upload, on the main thread: the images that went up and those that did not,
 * with the urls of the uploaded ones in the same order; or a failure code when nothing could be
 * uploaded.
 */
public interface UploadCallback {

    void onComplete(List<String> successfulImagePathList, List<String> failedImagePathList, List<String> urlList);

    void onFailed(int code);
}
