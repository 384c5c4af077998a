package app.core.common.env;

/**
 * 当前环境类型，由 EnvConfig.judgeEnv 设置
 */
public class EnvState {
    public static int envType;
}
