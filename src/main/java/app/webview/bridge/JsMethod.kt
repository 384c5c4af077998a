package app.webview.bridge

/**
 * 标明插件方法对应的页面方法名
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsMethod(val value: String)
