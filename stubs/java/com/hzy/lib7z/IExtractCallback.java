// Replacement for lib7z's extraction callback (com.hzy.lib7z, not served): what Z7Extractor reports
// while it unpacks an archive.
package com.hzy.lib7z;

public interface IExtractCallback {

    void onStart();

    void onGetFileNum(int fileNum);

    void onProgress(String name, long size);

    void onError(int errorCode, String message);

    void onSucceed();
}
