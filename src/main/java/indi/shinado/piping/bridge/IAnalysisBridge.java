package indi.shinado.piping.bridge;

/** The host that logs and reports for the launcher. */
public interface IAnalysisBridge {
    void log(String msg);

    void report(String msg);
}
