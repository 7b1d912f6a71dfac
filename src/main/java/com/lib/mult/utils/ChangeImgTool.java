package com.lib.mult.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File and digest helpers for the files the worker adds to the clone.
 */
public class ChangeImgTool {

    /** Writes the bytes to the file, replacing what it held. */
    public static void writeToFile(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }

    /** MD5 of the bytes as 32 lowercase hex digits. */
    public static String md5(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
