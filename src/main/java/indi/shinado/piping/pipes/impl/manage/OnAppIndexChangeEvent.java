package indi.shinado.piping.pipes.impl.manage;

/** the folder's items were reordered */
public class OnAppIndexChangeEvent {
}
