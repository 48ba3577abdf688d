// Stand-in for the shipnet app's server (not available here): a refused request, answered as {"type":type,"msg":msg}.
package server;

/** The message is one a person can read (the app shows it in a Toast), in Chinese like the app. */
public class Refusal extends Exception {

    private static final long serialVersionUID = 1L;

    /** Bad or missing input, or a rule of the server not met. */
    public static final int BAD = 400;
    /** Wrong password or a record that is not the member's. */
    public static final int DENIED = 403;
    /** No such record or path. */
    public static final int MISSING = 404;
    /** A toggle answered "now off" (the app reads it from onError). */
    public static final int OFF = 300;

    private final int type;

    public Refusal(int type, String msg) {
        super(msg);
        this.type = type;
    }

    public Refusal(String msg) {
        this(BAD, msg);
    }

    public int type() {
        return type;
    }
}
