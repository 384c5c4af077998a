/*
 * Reports the outcome of a save: an error message with its numeric code, or success.
 */
package app.bridge.media

/**
 * 保存结果
 */
interface ResultCallback {
    fun error(msg: String, code: Int)

    fun success()
}
