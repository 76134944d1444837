/*
 * Sums the bytes of a file or directory tree recursively and formats a byte count as KB, MB or GB
 * with two decimals.
 */
package com.cmcc.inspace.util;

import java.io.File;

public class DiskFileUtil {

    /**
     * A missing path gives 0 and a plain file its length; a directory adds up its children, and
     * one whose listFiles returns null counts as 0.
     */
    public static long getFolderSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. "0.00KB", "1.23MB", "2.00GB".
     */
    public static String getFormatSize(long size) {
        // For example, 1572864 bytes is 1536.0 KB, which is not below 1024, so it becomes 1.5 MB
        // and "1.50MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format("%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format("%.2fMB", mb);
        }
        return String.format("%.2fGB", mb / 1024);
    }

    /**
     * The file name that an image URL is saved under: its last path segment.
     */
    public static String getImgName(String url) {
        // With no slash, lastIndexOf gives -1 and the whole url is returned; a trailing slash
        // gives an empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
