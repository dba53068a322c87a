package indi.shinado.piping.account;

/**
 * Asks for a sign-in; {@code flag} says what for (the LoginActivity's "flag").
 */
public class LoginRequestEvent {

    public final int flag;

    public LoginRequestEvent(int flag) {
        this.flag = flag;
    }
}
