package om.concerxxr.xls_yellow.event;

/**
 * Posted when a new wallpaper is saved under "wallpager".
 */
public class WallpagerEvent {
}
