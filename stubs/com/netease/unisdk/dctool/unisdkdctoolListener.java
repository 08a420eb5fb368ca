package com.netease.unisdk.dctool;

/**
 * Stand-in for the network diagnosis SDK's listener: told the id under which a diagnosis was uploaded.
 */
public interface unisdkdctoolListener {
    void onUploadID(String uploadId);
}
