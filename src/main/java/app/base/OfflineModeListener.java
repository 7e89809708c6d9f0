package app.base;

// listener for settings info about online / offline state
public interface OfflineModeListener {

    void setOnlineState(boolean onlineState);
}
