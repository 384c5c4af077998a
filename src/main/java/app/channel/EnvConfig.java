/*
 * Holds server and H5 page addresses plus the encryption public key for the running environment as
 * static strings, filled by judgeEnv from an environment name. judgeEnv has to run before these
 * fields are read, since most stay null until then. Production builds nearly every host from
 * AppConfig.DOMAIN with subdomain prefixes, while TEST, DEV and PRE use fixed hosts prefixed
 * test-, dev- and pre-.
 */
package app.channel;

import android.app.Application;

import app.core.common.AppConfig;
import app.core.common.env.EnvState;

import com.qts.common.util.SPUtil;

/**
 * 环境相关配置
 */
public class EnvConfig {
    /**
     * 默认服务器环境
     */
    public static String defaultServerUrl = "http://203.0.113.10:19480/";
    //认证服务地址
    public static String authUrl;
    //红包提现页地址
    public static String redPackWithdrawUrl;
    //分享有钱地址
    public static String shareUrl;
    //安全自测答题 地址
    public static String safeAnswerUrl;
    //话题竞猜 地址
    public static String topicBetUrl;
    //树等级 地址
    public static String treeLevelUrl;
    //信用分说明页 地址
    public static String creditScoreUrl;
    //人才测试H5 地址
    public static String talentAssessmentUrl;
    //测评H5 地址
    public static String evaluationUrl;
    //famousePrises H5 地址
    public static String famousePrisesUrl;
    //小话题地址
    public static String smallTopicUrl;
    /**
     * Not assigned by judgeEnv, so it is the same in every environment.
     */
    public static String cliUrl = "https://cli.im/";
    /**
     * Also untouched by judgeEnv.
     */
    public static String defaultCode = "0";
    /**
     * ptp地址
     */
    public static String ptpApiUrl;
    /**
     * ptp h5 地址
     */
    public static String ptpUrl;
    /**
     * api 地址
     */
    public static String apiUrl;

    /**
     * 移动端地址
     */
    public static String mobileUrl;

    /**
     * Points at a partner host of its own in each environment instead of one built from
     * AppConfig.DOMAIN.
     */
    public static String partnerUrl;
    /**
     * 加密公钥
     */
    public static String publicKey;
    /**
     * 上传服务地址
     */
    public static String uploadUrl;
    /***
     * h5地址
     */
    public static String h5HostUrl;

    /**
     * 当前环境名称
     */
    public static String envName;

    /**
     * Sets EnvState.envType, envName, publicKey and all address fields except defaultServerUrl,
     * cliUrl and defaultCode. The match is exact and case-sensitive: any other name changes
     * nothing and leaves earlier values, and a null env throws NullPointerException from the
     * string switch. Only TEST reads the application.
     */
    public static void judgeEnv(String env, Application application) {
        switch (env) {
            case "PRODUCE":
                EnvState.envType = 4;
                envName = AppConfig.BRANCH_RELEASE;

                apiUrl = "https://api." + AppConfig.DOMAIN + "/";
                // authUrl and redPackWithdrawUrl end in ?token=, so callers append the token value
                // directly.
                authUrl = "https://auth." + AppConfig.DOMAIN + "?token=";
                redPackWithdrawUrl = "https://qtbao." + AppConfig.DOMAIN + "/app/redPackAccount/redpackWithdraw?token=";
                // ptpUrl and ptpApiUrl get the same string in every case, as do mobileUrl and
                // h5HostUrl except where TEST overrides the latter.
                ptpUrl = "https://ptp." + AppConfig.DOMAIN + "/";
                shareUrl = "https://m." + AppConfig.DOMAIN + "/app/shareofmoney";
                safeAnswerUrl = "https://m." + AppConfig.DOMAIN + "/app/safeAnswer/home";
                topicBetUrl = "https://m." + AppConfig.DOMAIN + "/app/topicBetHome";
                treeLevelUrl = "https://m." + AppConfig.DOMAIN + "/app/treeLevel";
                creditScoreUrl = "https://m." + AppConfig.DOMAIN + "/app/creditScoreRule";
                talentAssessmentUrl = "http://m." + AppConfig.DOMAIN + "/app/talentAssessment";
                evaluationUrl = "http://m." + AppConfig.DOMAIN + "/app/evaluation";
                famousePrisesUrl = "https://m." + AppConfig.DOMAIN + "/app/famousePrises";
                smallTopicUrl = "https://m." + AppConfig.DOMAIN + "/act/smalltopic/smallindex";
                ptpApiUrl = "https://ptp." + AppConfig.DOMAIN + "/";
                mobileUrl = "https://m." + AppConfig.DOMAIN + "/";
                // Built from AppConfig.DOMAIN in all four cases, so TEST, DEV and PRE upload to
                // the same host as production.
                uploadUrl = "https://upload." + AppConfig.DOMAIN + "/";
                h5HostUrl = "https://m." + AppConfig.DOMAIN + "/";
                partnerUrl = "https://m.partner.example/";
                // Each case assigns its own key string, so the key changes together with the
                // hosts.
                publicKey = "LS0tLS1CRUdJTiBQVUJMSUMgS0VZLS0tLS0KTUZrd0V3WUhLb1pJemowQ0FRWUlLb1pJemowREFRY0RRZ0FFRVZNTSs5RkMwQ0U0NUJSMDZ5cnpwYjNyT25GVQpKY0xhRmlFcG90R0tCK1pPUldyak1TYWlaWXpaN0xNSVE3UDd6Tm9KTXgzMEI1WndmdHJ2WVluVGdnPT0KLS0tLS1FTkQgUFVCTElDIEtFWS0tLS0tCg==";

                break;
            // envName is BRANCH_DEV here and in DEV, while PRE reports BRANCH_RELEASE like
            // production.
            case "TEST":
                EnvState.envType = 3;
                envName = AppConfig.BRANCH_DEV;

                apiUrl = "https://test-api.service.example/";
                authUrl = "https://test-auth.service.example?token=";
                redPackWithdrawUrl = "https://test-qtbao.service.example/app/redPackAccount/redpackWithdraw?token=";
                ptpUrl = "https://test-ptp.service.example/";
                shareUrl = "https://test-m.service.example/app/shareofmoney";
                safeAnswerUrl = "https://test-m.service.example/app/safeAnswer/home";
                topicBetUrl = "https://test-m.service.example/app/topicBetHome";
                treeLevelUrl = "https://test-m.service.example/app/treeLevel";
                creditScoreUrl = "https://test-m.service.example/app/creditScoreRule";
                talentAssessmentUrl = "http://test-m.service.example/app/talentAssessment";
                evaluationUrl = "http://test-m.service.example/app/evaluation";
                famousePrisesUrl = "https://test-m.service.example/app/famousePrises";
                smallTopicUrl = "https://test-m.service.example/act/smalltopic/smallindex";
                ptpApiUrl = "https://test-ptp.service.example/";
                mobileUrl = "https://test-m.service.example/";
                uploadUrl = "https://upload." + AppConfig.DOMAIN + "/";
                h5HostUrl = "https://test-m.service.example/";
                partnerUrl = "https://test-m.partner.example/";
                // Replaces the test host just set with what SPUtil.getH5Host returns, passing that
                // host as the second argument; this is the one case where h5HostUrl can differ
                // from mobileUrl.
                h5HostUrl = SPUtil.getH5Host(application, h5HostUrl);
                publicKey = "LS0tLS1CRUdJTiBQVUJMSUMgS0VZLS0tLS0KTUZrd0V3WUhLb1pJemowQ0FRWUlLb1pJemowREFRY0RRZ0FFRkNMMDFxZm02a1lNN1h2d2dEYXg2WVg5YUdkNAp2dzJkQlQ2TGw4RUxOdHZMQ0lBVUdreDliTWJyMjhMcnp0TUJibG1uenJPQlNJM1E0Y2F0MlF3cVBnPT0KLS0tLS1FTkQgUFVCTElDIEtFWS0tLS0tCg==";
                break;
            // Same layout as TEST on dev- hosts, but h5HostUrl stays fixed with no stored
            // override.
            case "DEV":
                EnvState.envType = 3;
                envName = AppConfig.BRANCH_DEV;

                apiUrl = "https://dev-api.service.example/";
                authUrl = "http://dev-auth.service.example?token=";
                redPackWithdrawUrl = "https://dev-qtbao.service.example/app/redPackAccount/redpackWithdraw?token=";
                ptpUrl = "https://dev-ptp.service.example/";
                shareUrl = "https://dev-m.service.example/app/shareofmoney";
                safeAnswerUrl = "https://dev-m.service.example/app/safeAnswer/home";
                topicBetUrl = "https://dev-m.service.example/app/topicBetHome";
                treeLevelUrl = "https://dev-m.service.example/app/treeLevel";
                creditScoreUrl = "https://dev-m.service.example/app/creditScoreRule";
                talentAssessmentUrl = "http://dev-m.service.example/app/talentAssessment";
                evaluationUrl = "http://dev-m.service.example/app/evaluation";
                famousePrisesUrl = "https://dev-m.service.example/app/famousePrises";
                smallTopicUrl = "https://dev-m.service.example/act/smalltopic/smallindex";
                ptpApiUrl = "https://dev-ptp.service.example/";
                mobileUrl = "https://dev-m.service.example/";
                uploadUrl = "https://upload." + AppConfig.DOMAIN + "/";
                h5HostUrl = "https://dev-m.service.example/";
                partnerUrl = "https://dev-m.partner.example/";
                publicKey = "LS0tLS1CRUdJTiBQVUJMSUMgS0VZLS0tLS0KTUZrd0V3WUhLb1pJemowQ0FRWUlLb1pJemowREFRY0RRZ0FFWnFyQlJrK0VwVjRNYnpDM2M3dmVzMzc3bVoycApQb1RaMVZDV3ZGUkJhNTZTK0Z4aURWOGZyUkI5b1k2L0JIdTIrUTZkeSs4NHZVb1RYTVpYZzMvc1ZnPT0KLS0tLS1FTkQgUFVCTElDIEtFWS0tLS0tCg==";
                break;
            // Shares envType 3 with TEST and DEV but envName BRANCH_RELEASE with production.
            case "PRE":
                EnvState.envType = 3;
                envName = AppConfig.BRANCH_RELEASE;
                apiUrl = "https://pre-api.service.example/";
                authUrl = "http://pre-auth.service.example?token=";
                redPackWithdrawUrl = "https://pre-qtbao.service.example/app/redPackAccount/redpackWithdraw?token=";
                ptpUrl = "https://pre-ptp.service.example/";
                shareUrl = "https://pre-m.service.example/app/shareofmoney";
                safeAnswerUrl = "https://pre-m.service.example/app/safeAnswer/home";
                topicBetUrl = "https://pre-m.service.example/app/topicBetHome";
                treeLevelUrl = "https://pre-m.service.example/app/treeLevel";
                talentAssessmentUrl = "http://pre-m.service.example/app/talentAssessment";
                evaluationUrl = "http://pre-m.service.example/app/evaluation";
                creditScoreUrl = "https://pre-m.service.example/app/creditScoreRule";
                famousePrisesUrl = "https://pre-m.service.example/app/famousePrises";
                smallTopicUrl = "https://pre-m.service.example/act/smalltopic/smallindex";
                ptpApiUrl = "https://pre-ptp.service.example/";
                mobileUrl = "https://pre-m.service.example/";
                uploadUrl = "https://upload." + AppConfig.DOMAIN + "/";
                h5HostUrl = "https://pre-m.service.example/";
                partnerUrl = "https://pre-m.partner.example/";
                publicKey = "LS0tLS1CRUdJTiBQVUJMSUMgS0VZLS0tLS0KTUZrd0V3WUhLb1pJemowQ0FRWUlLb1pJemowREFRY0RRZ0FFSmMxZWJOOFc5bXJVNFlVUk1ISExhZmt5aUY4NAo5UEM5U3FzRUNKYllOMHlHRGM3K3pITXVRWUxSYnVOYU15dWtDN1RqNkd3MzYyRzlyVEIxOWtPOThnPT0KLS0tLS1FTkQgUFVCTElDIEtFWS0tLS0tCg==";

                break;
        }
    }
}
