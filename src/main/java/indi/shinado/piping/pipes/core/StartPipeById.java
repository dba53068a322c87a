package indi.shinado.piping.pipes.core;

/** asks the console to run the default item of the pipe with this id */
public class StartPipeById {
    public final int id;

    public StartPipeById(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
