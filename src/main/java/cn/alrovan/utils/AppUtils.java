package cn.alrovan.utils;

public class AppUtils {

    // The number written in a text, such as 59 in "重新发送（59）"; 0 when it holds none.
    public static int getIntFromText(String text) {
        String digits = text.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
