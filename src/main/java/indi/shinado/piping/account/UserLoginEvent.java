package indi.shinado.piping.account;

/**
 * Posted when a sign-in ends: the signed-in user, or null when the user closed the sign-in without one.
 */
public class UserLoginEvent {

    private final UserInfo user;

    public UserLoginEvent(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
