/*
 * A marker event with no fields; subscribers react to its type alone.
 */
package app.common.event;

public class NewerWelfareLoginEvent {
}
