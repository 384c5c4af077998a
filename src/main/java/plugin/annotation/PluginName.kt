package plugin.annotation

/**
 * 插件在页面中的名字，桥接按它找到插件
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PluginName(val name: String)
