package indi.shinado.piping.bridge;

/** A launcher that runs a script sent by the host. */
public interface IScriptExecutor {
    void execute(String script);
}
