package cn.alrevan.smarthomelib.app.uitls;

/**
 * 日志工具
 */
public class LogUtil {
    /**
     * Android log tags may be at most 23 characters long.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * @return 类的简单名称，过长时截短
     */
    public static String makeLogTag(Class cls) {
        String tag = cls.getSimpleName();
        if (tag.length() > MAX_LOG_TAG_LENGTH) {
            return tag.substring(0, MAX_LOG_TAG_LENGTH);
        }
        return tag;
    }
}
