/*
 * Runs the User Messaging Platform consent flow and decides, from the IAB TCF strings in the
 * default shared preferences, whether ads may be shown and whether they may be personalized.
 * Init_UMP_and_Ads requests a consent info update and, on success, loads the consent form and
 * shows it if required. It also calls Init_ads_once right away, so ads can start from consent
 * stored earlier before any form closes. Init_ads_once runs again when the form is dismissed. The
 * AtomicBoolean keeps the activity's ad-init request to one call, while the permission flags are
 * recomputed on each run.
 */
package app.melon.level.gdpr;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import app.melon.level.LevelActivi;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdprUmp
{

    private final AtomicBoolean m_init_ads_once_boolean   = new AtomicBoolean(false);

    boolean m_can_show_ads = true;
    public static boolean ms_is_personalized_ads = true;
    public static boolean ms_show_privacy_consent_button = false;
    LevelActivi m_activity;
    private ConsentInformation m_consentInformation;
    static final String TAG = "abcd";
    /**
     * The TCF strings are runs of '0' and '1' indexed from 1, so bit n is character n-1. With
     * "1011", bit 3 reads character 2, '1', giving true; bit 5 exceeds the length of 4, giving
     * false. A null, empty or too-short string gives false.
     */
    private boolean hasAttribute(String input, int bit) {
        if (input == null)
            return false;
        return input.length() >= bit && input.charAt(bit - 1) == '1';
    }

    /**
     * Helper to know if the user gave consent to a certain list of purpose ids
     */
    private boolean hasConsentFor(List<Integer> purposeIds, String purposeConsent, boolean hasVendorConsent) {
        // Every listed purpose needs its consent bit before vendor consent decides the result; an
        // empty list returns hasVendorConsent as is.
        for (Integer purposeId : purposeIds) {
            if (!hasAttribute(purposeConsent, purposeId)) {
                return false;
            }
        }
        return hasVendorConsent;
    }

    /**
     * Helper to know if the user gave consent or legitimate interest for every purpose id
     */
    private boolean hasConsentOrLegitimateInterestFor(List<Integer> purposeIds, String purposeConsent,
                                                      String purposeLI, boolean hasVendorConsent, boolean hasVendorLI) {
        // Each purpose passes on its own by either path, so purpose 2 may pass by consent and
        // purpose 7 by legitimate interest; an empty list returns true.
        for (Integer purposeId : purposeIds) {
            // If there is no consent or legitimate interest for a single purpose, return false
            if (!((hasAttribute(purposeLI, purposeId) && hasVendorLI)
                    || (hasAttribute(purposeConsent, purposeId) && hasVendorConsent))) {
                return false;
            }
        }
        return true;
    }

    public GdprUmp(LevelActivi activity)
    {
        m_activity = activity;
    }


    public void Init_UMP_and_Ads()
    {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();


        m_consentInformation = UserMessagingPlatform.getConsentInformation(m_activity);
                // The error callback is empty, so if the update fails only the direct
                // Init_ads_once call below runs.
                m_consentInformation.requestConsentInfoUpdate(
                m_activity,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is
                    // available.
                    Load_and_show_consent_form();
                },
                formError -> {
                });

        // Does not wait for the update callback; it uses whatever TCF values are already stored.
        Init_ads_once();

    }

    void Init_ads_once()
    {
        // Ads go ahead if the TCF strings allow them or if GDPR does not apply; outside GDPR,
        // personalized ads are forced on. When GDPR applies and ads are not allowed,
        // m_can_show_ads becomes false but ms_is_personalized_ads keeps its previous value.
        m_can_show_ads = canShowAds(m_activity);
        boolean gdpr = Is_GDPR();
        if (m_can_show_ads || !gdpr)
        {
            ms_is_personalized_ads = canShowPersonalizedAds(m_activity) || !gdpr;
            // getAndSet returns the old value, so only the first caller sees false and requests ad
            // init.
            if (! m_init_ads_once_boolean.getAndSet(true))
            {
                m_activity.OnRequestInitAndLoadAds();
            }
        }
    }

    boolean Is_GDPR()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_activity);
        // A missing key reads as 0, which counts as GDPR not applying.
        int iABTCF_gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0);
        return (iABTCF_gdprApplies == 1);
    }
    public boolean Is_privacy_options_required()
    {
        // Reads m_consentInformation, so it can only be called after Init_UMP_and_Ads has assigned
        // it.
        return m_consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    void Load_and_show_consent_form()
    {

        // The callback runs on dismissal, and also when no form was needed, so Init_ads_once
        // re-reads the possibly updated consent strings either way.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                m_activity,
                formError -> {
                    Log.d(TAG, "GDPR - OnConsentFormDismissedListener");
                    if (formError != null)
                    {
                        Log.d(TAG, "GDPR - Consent gathering failed.");
                    }
                    Init_ads_once();

                    if (Is_privacy_options_required())
                    {
                        // Only ever set to true here; nothing in this class clears it.
                        ms_show_privacy_consent_button = true;
                    }

                });


    }

    public void Show_privacy_options_form()
    {
        UserMessagingPlatform.showPrivacyOptionsForm(
                m_activity,
                formError -> {
                });

    }

    public boolean canShowAds(Activity activity) {
        // Missing keys read as empty strings, so with no stored TCF data every bit is false and
        // the result is false.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");

        // The vendor bits are computed once and passed to both helpers.
        boolean googleId = hasAttribute(vendorConsent, 755);
        boolean googleIdLI = hasAttribute(vendorLI, 755);

        List<Integer> requiredPurposeConsents = new ArrayList<>();
        requiredPurposeConsents.add(1);

        List<Integer> requiredPurposeLIs = new ArrayList<>();
        requiredPurposeLIs.add(2);
        requiredPurposeLIs.add(7);
        requiredPurposeLIs.add(9);
        requiredPurposeLIs.add(10);


        // Needs consent for purpose 1 plus vendor consent, and purposes 2, 7, 9 and 10 by consent
        // or legitimate interest. For example, purpose consents "1", purpose interests
        // "0111111111" and vendor bit 755 set in both vendor strings give true: purpose 1 passes
        // by consent, and 2, 7, 9 and 10 pass by interest at characters 1, 6, 8 and 9.
        return hasConsentFor(requiredPurposeConsents, purposeConsent, googleId)
                && hasConsentOrLegitimateInterestFor(requiredPurposeLIs, purposeConsent, purposeLI,
                googleId, googleIdLI);
    }

    /**
     * Same test as canShowAds, but purposes 3 and 4 also need consent and cannot pass by
     * legitimate interest, so a true result here implies canShowAds is true too.
     */
    public boolean canShowPersonalizedAds(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");

        // Check for Google consent or legitimate interest (index 755)
        boolean googleId = hasAttribute(vendorConsent, 755);
        boolean googleIdLI = hasAttribute(vendorLI, 755);

        // Purposes required for personalized ads (Purpose 1, 3, 4)
        List<Integer> requiredPurposeConsents = new ArrayList<>();
        requiredPurposeConsents.add(1);
        requiredPurposeConsents.add(3);
        requiredPurposeConsents.add(4);

        List<Integer> requiredPurposeLIs = new ArrayList<>();
        requiredPurposeLIs.add(2);
        requiredPurposeLIs.add(7);
        requiredPurposeLIs.add(9);
        requiredPurposeLIs.add(10);

        // Checking consent or legitimate interest for the specified purposes
        return hasConsentFor(requiredPurposeConsents, purposeConsent, googleId)
                && hasConsentOrLegitimateInterestFor(requiredPurposeLIs, purposeConsent, purposeLI,
                googleId, googleIdLI);
    }

}
