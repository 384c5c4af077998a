/*
 * A marker event with no fields; receiving an instance is the whole message.
 */
package app.common.event;

public class UserInfoChangedEvent {
}
