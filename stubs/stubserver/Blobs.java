/*
 * Picks the bytes by the name's extension alone: every name that is not a PDF, APK or MP4 gets the
 * same PNG, JPEG names included.
 */
package stubserver;

// Stand-in server: the bytes of the pictures, PDFs, videos and APKs that data.json names.

class Blobs {

    /** An 8x8 blue PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPwmvAIK2IYWhIAOU1vAccFRq8AAAAASUVORK5CYII=";

    static byte[] make(String name) throws Exception {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("pdf")) return pdf(name);
        if (ext.equals("apk") || ext.equals("mp4")) {
            byte[] b = new byte[64 * 1024];
            for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
            // Starts with the ZIP signature only, while a real APK is a whole ZIP archive.
            System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, b, 0, 4);
            return b;
        }
        return java.util.Base64.getDecoder().decode(PNG);
    }

    /** A one-page PDF showing the file name. */
    private static byte[] pdf(String title) throws Exception {
        String text = "BT /F1 12 Tf 20 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) sb.append(String.format("%010d 00000 n \n", a));
        sb.append("trailer\n<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes("US-ASCII");
    }
}
