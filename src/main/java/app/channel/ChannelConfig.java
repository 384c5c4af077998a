/*
 * Answers channel-specific feature questions by comparing AppConfig.channel with fixed channel
 * names. Each method is a separate static check and keeps no state of its own. Only
 * isAdNeedCompliance and isMainPageNeedLocation also read AppConfig.basicMode, and in
 * isAdNeedCompliance that check comes before any channel test.
 */
package app.channel;

import app.core.common.AppConfig;

public class ChannelConfig {

    /**
     * Channel names held in one comma-separated string, most of them listed both with and without
     * the _xxl suffix.
     */
    public static String channelList = "hiredbei_xxl,dadahired,dadahired_xxl,duoduohired_xxl,duoduohired,taomihired_xxl,taomihired,goodhired_xxl,goodhired,zbbhired_xxl,zbbhired,qmhired_xxl,qmhired,umi_xxl,umi,jianzhitong_xxl,jianzhitong,rjxhired";

    /**
     * Basic mode overrides the channel. In basic mode this returns false even for the four listed
     * channels; otherwise it returns true only on an exact match with one of them.
     */
    public static boolean isAdNeedCompliance() {
        if (AppConfig.basicMode) {
            return false;
        } else if (AppConfig.channel.equals("sidelineman") || AppConfig.channel.equals("qzb")
                || AppConfig.channel.equals("qzbjzz")
                || AppConfig.channel.equals("qzbrjjz")
        ) {
            return true;
        } else return false;
    }

    /**
     * Needs an exact, case-sensitive match with one of twelve channel names. Unlike
     * isAdNeedCompliance, it ignores basic mode.
     */
    public static boolean isNeedShowLicense() {
        //当前渠道用于展现appinfo或证照信息
        if (AppConfig.channel.equals("qts_xxl") ||
                AppConfig.channel.equals("rrhired") ||
                AppConfig.channel.equals("rrhired_xxl") ||
                AppConfig.channel.equals("tthired") ||
                AppConfig.channel.equals("sidelineman_xxl") ||
                AppConfig.channel.equals("sidelineman") ||
                AppConfig.channel.equals("dadahired") ||
                AppConfig.channel.equals("dadahired_xxl") ||
                AppConfig.channel.equals("qzb") || AppConfig.channel.equals("qzb_xxl") ||
                AppConfig.channel.equals("zbbhired") || AppConfig.channel.equals("taomihired")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses contains rather than equals, so any channel whose name includes qts_xxl as a substring
     * gives false and every other channel gives true.
     */
    public static boolean isNeedComplianceSkip() {
        if (!AppConfig.channel.contains("qts_xxl")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isBole() {
        return AppConfig.channel.equals("bole");
    }

    public static boolean isNeedNewDbName() {
        return AppConfig.channel.equals("qts_xxl");
    }


    //支持跳转小程序路线
    public static boolean isJumpToWXMiniSupport() {
        return AppConfig.channel.equals("jianzhiman") || AppConfig.channel.equals("jianzhiman_xxl") || AppConfig.channel.equals("qts_xxl");
    }

    /**
     * Checks nineteen exact channel names. This set is kept apart from channelList, so editing one
     * does not change the other.
     */
    public static boolean isNeedZXOaid() {
        return AppConfig.channel.equals("hiredbei_xxl") ||
                AppConfig.channel.equals("dadahired") ||
                AppConfig.channel.equals("dadahired_xxl") ||
                AppConfig.channel.equals("duoduohired_xxl") ||
                AppConfig.channel.equals("duoduohired") ||
                AppConfig.channel.equals("taomihired_xxl") ||
                AppConfig.channel.equals("taomihired") ||
                AppConfig.channel.equals("goodhired_xxl") ||
                AppConfig.channel.equals("goodhired") ||
                AppConfig.channel.equals("zbbhired_xxl") ||
                AppConfig.channel.equals("zbbhired") ||
                AppConfig.channel.equals("qmhired_xxl") ||
                AppConfig.channel.equals("qmhired") ||
                AppConfig.channel.equals("umi_xxl") ||
                AppConfig.channel.equals("umi") ||
                AppConfig.channel.equals("ssz_xxl") ||
                AppConfig.channel.equals("ssz") ||
                AppConfig.channel.equals("jianzhitong_xxl") ||
                AppConfig.channel.equals("jianzhitong");
    }

    //默认交给主页处理定位权限的申请
    public static boolean isMainPageNeedLocation() {
        // Depends only on basic mode. Outside basic mode the main page asks for location
        // permission; in basic mode it does not.
        return !AppConfig.basicMode;
    }

    public static boolean isTthired() {
        return AppConfig.channel.equals("tthired");
    }
}
