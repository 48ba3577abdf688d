// Stand-in for the shipnet app's server (not available here): one action of the server, e.g. /App/Login/login.
package server;

/**
 * Handles one path. What it returns becomes "data" in {"type":200,"msg":"ok","data":...} (null leaves "data" out);
 * a {@link Raw} is sent as it is. A {@link Refusal} becomes {"type":type,"msg":msg}.
 */
public interface Endpoint {
    Object handle(Request r) throws Refusal;
}
