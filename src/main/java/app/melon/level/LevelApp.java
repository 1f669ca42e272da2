/*
 * Holds, across activity restarts, one GameApp, one GameRenderer and the current activity. It
 * forwards ad, billing, market and privacy requests from game code to that activity. Options in
 * m_option are read from and written to the private file save_file.bin through GameOption's load
 * and save. The forwarding methods need SetActivity to be called first, because m_activity starts
 * null.
 */
package app.melon.level;

import android.app.Application;

import app.melon.level.frame.GameApp;
import app.melon.level.frame.GameOption;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LevelApp extends Application {
    /**
     * Filled by GameRenderer.MakeGameApp, and read again when a renderer is rebuilt.
     */
    GameApp m_gameApp = null;
    LevelActivi m_activity = null;
    GameRenderer m_game_renderer = null;
    public GameOption m_option = new GameOption() ;

    public LevelApp() {
        super();
    }

    public LevelActivi GetActivity() { return m_activity; }
    public GameApp GetGameApp() { return m_gameApp; }
    public GameRenderer GetGameRenderer() { return m_game_renderer; }

    public void LoadData() {
        LoadGameSlot();
    }
    /**
     * Forwards to whichever activity was last set.
     */
    public void OnActivateAdView() { m_activity.OnActivateAdView(); }
    public void OnHideAdView() { m_activity.OnHideAdView(); }
    public void OnLoadInterstitialAd() {
        m_activity.OnLoadInterstitialAd();
    }
    public void OnNotifyActivityBillingInitFinished() { m_activity.NotifyActivityBillingInitFinished(); }
    public void OnOpenGoogleMarket() {
        m_activity.OnOpenGoogleMarket();
    }
    public void OnRequestApplyRemoveAdsItem() { m_activity.ApplyRemoveAdsItem(); }
    public void OnRequestPurchaseRemoveAdsItem() { m_activity.PurchaseRemoveAdsItem(); }
    public void OnShowAdView() { m_activity.OnShowAdView(); }
    public void OnShowInterstitialAd() { m_activity.OnShowInterstitialAd(); }

    public void OpenPrivacyOptionsFormOnActivity() { m_activity.OpenPrivacyOptionsFormOnActivity(); }

    public void SaveData() {
        SaveGameSlot();
    }
    public void SetActivity(LevelActivi activity) {m_activity = activity; }
    public void SetGameApp(GameApp game_app) { m_gameApp = game_app; }
    public void SetGameRenderer(GameRenderer renderer) { m_game_renderer = renderer; }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

////////////////////////////////////////////////////////////////////////////////

    private void LoadGameSlot() {
        //1. save file 존재 검사
        try (FileInputStream fstream = openFileInput("save_file.bin")) { //open file - 신기하게도 file이 없으면 error 발생

            //2. save file size 검사
            if (fstream.available() == 0) return; // file size 0이면 걍 return

            // Reached only when the file exists and is not empty. A missing file throws, and the
            // empty catch then leaves m_option at its defaults.
            DataInputStream stream = new DataInputStream(fstream);
            // The try-with-resources closes fstream after the read.
            m_option.load(stream);

        } catch (Exception e) {}
    }

    private void SaveGameSlot() {
        // MODE_PRIVATE replaces the old contents, and the file stays readable only by this app.
        try (FileOutputStream fstream = openFileOutput("save_file.bin", MODE_PRIVATE)) { // 있으면 overwrite, 없으면 신규 생성
            DataOutputStream stream = new DataOutputStream(fstream);

            // Any exception during save is swallowed, so the caller gets no sign of failure.
            m_option.save(stream);
        } catch (Exception e) {}
    }
}
