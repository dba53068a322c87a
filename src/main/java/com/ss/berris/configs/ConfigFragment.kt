/*
 * Builds a settings screen as one RecyclerView of ConfigItem rows shown by ConfigAdapter; each row
 * keeps its current value as a string plus a callback that gets the row index and the new value.
 * Callbacks write into InternalConfigs and usually post an EventBus event so the running app
 * reacts at once. onViewCreated sets up the user, prefs, configs and adapter, builds the rows,
 * then snapshots the settings as JSON for handleBackPressed to compare. Account-bound actions wait
 * in pendingAction until a login event, and some switches add or drop their dependent rows by
 * finding their own title in the adapter's live data.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.ClipboardManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import billing.BillingManager
import billing.EarnPointsDialog
import billing.InAppBilling
import billing.SubscriptionBilling

import com.activeandroid.query.Select
import com.aigestudio.wheelpicker.WheelPicker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.aris.ConsoleConfig
import com.ss.aris.PluginRegistry
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.a3is.TextValueHolder
import com.ss.arison.events.AutoInputChangedEvent
import com.ss.arison.events.WidgetChangedEvent as BottomWidgetChangedEvent
import com.ss.arison.events.InputMethodChangedEvent
import com.ss.arison.events.PluginsEnableEvent
import com.ss.arison.events.ColorChangedEvent as TextColorChangedEvent
import com.ss.arison.events.TextSizeChangedEvent
import com.ss.arison.events.TopWidgetChangedEvent
import com.ss.arison.events.WhiteListChangedEvent
import com.ss.arison.events.WindowExecuteEnabledEvent
import com.ss.arison.events.WindowTypeEnabledChangedEvent as WindowTypeEnabledEvent
import com.ss.arison.events.WindowFrequencyChangedEvent as WindowTypeGapChangedEvent
import com.ss.arison.plugins.PluginConfig as PluginObj
import com.ss.arison.plugins.PluginSettings
import com.ss.arison.result.horizontal.ResultViewChangedEvent
import com.ss.arison.widget.LaunchAppPrefs
import com.ss.berris.BillingService
import com.ss.berris.ThemeBundleFactory
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.accounts.RedeemCodeDialog
import com.ss.berris.accounts.RedeemOrderDialog
import com.ss.berris.configs.markers.ContactsDisabledEvent
import com.ss.berris.configs.markers.ContactsEnabledEvent
import com.ss.berris.configs.settings.DisplaySymbolsEvent
import com.ss.berris.configs.settings.KeyboardLayoutEvent
import com.ss.berris.configs.settings.KeyboardSoundEvent
import com.ss.berris.configs.settings.KeyboardStyleEvent
import com.ss.berris.configs.settings.KeyboardVibrationEvent
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.berris.market.CampaignManager
import com.ss.berris.options.Toggle
import com.ss.berris.progress.ProgressDialogs
import com.ss.berris.saas.LeanCloudObject
import com.ss.berris.store.EventTracker
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.ConsumeThemeHelper
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.berris.themes.UploadThemeActivity
import com.ss.common.terminal.BaseFragment

import app.analytics.RemoteConfigManager
import app.launcher.misc.SupportHelper
import launcher.iconpacks.loader.DefaultIconPack
import icons.pack.event.IconPackAppliedEvent
import launcher.iconpacks.loader.IconPackLoader

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.addons.icons.ArisIconPack
import indi.shinado.piping.addons.icons.IIconPack
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

import java.text.SimpleDateFormat
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Acts as the adapter's PremiumListener, so a premium prompt raised from a locked row comes back
 * through onGoPremium.
 */
class ConfigFragment : BaseFragment(), ConfigAdapter.PremiumListener {
    /**
     * Each access looks the view up again through requireView, so these four getters throw if used
     * before onCreateView or after the view is destroyed.
     */
    private val recyclerView get() = requireView().findViewById<RecyclerView>(com.ss.a2is.hud.R.id.recyclerView)
    private val themesRv get() = requireView().findViewById<RecyclerView>(com.ss.a2is.hud.R.id.themesRv)
    private val campaign_cardview get() = requireView().findViewById<ViewGroup>(com.ss.a2is.hud.R.id.campaign_cardview)
    private val config_themes_group get() = requireView().findViewById<View>(com.ss.a2is.hud.R.id.config_themes_group)

    /**
     * Null while nobody is signed in. It is read from UserManager in onViewCreated and replaced by
     * each UserLoginEvent, and the sync, import and invite rows check it before acting.
     */
    var user: UserInfo? = null
        private set
    lateinit var userManager: UserManager
    lateinit var appSettings: AppPrefs
    lateinit var configurations: InternalConfigs
    /**
     * Console style at the moment the view was created. handleBackPressed compares it with the
     * current value to decide between a RestartEvent and restoring the snapshot.
     */
    private var savedConsoleStyle = 0
    var isPremium = false
        private set
    /**
     * Only one action is held. A second startLogin before a login event overwrites the first, and
     * onUserLogin runs it once and then clears it.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Assigned in buildSettings, which onViewCreated calls before the fragment resumes, so
     * onResume and onPause can use it. A theme click in setupThemes also reads it, but only when a
     * row is tapped, after buildSettings has run.
     */
    lateinit var billing: BillingManager
    lateinit var adapter: ConfigAdapter
    /**
     * JSON from buildConfigJson taken at the end of onViewCreated; handleBackPressed compares it
     * with a fresh build of the same JSON.
     */
    private lateinit var initialConfig: String

    /**
     * Source of the fallback typeface for the font row and the fallback wallpaper for export and
     * sync when AppPrefs has none stored.
     */
    private val defaultConfig = ConsoleConfig()

    /**
     * Keeps the most recently opened redeem dialog; each tap on the redeem row replaces it with a
     * new one.
     */
    var accountHelper: RedeemCodeDialog? = null

    /**
     * Assigned in pickLocalImage so that onActivityResult can hand the result intent for request
     * code 3111 back to the same object.
     */
    private var imagePicker: g.e.a.b.a? = null

    /**
     * Last unlocked-items string pushed to the adapter; onResume compares it with AppPrefs so the
     * adapter is only updated when the string changes.
     */
    private var lastUnlockedItems = ""

    companion object {

        /**
         * Page value read from the "config" argument. With OPTIONS only the keyboard section is
         * built, and the campaign card and theme strip are hidden.
         */
        val OPTIONS = 1

        /**
         * Stores config in the bundle only when a bundle is given. With a null bundle a fresh
         * empty Bundle is sent, so the fragment reads the default 0 and builds the full page
         * whatever config was passed.
         */
        fun startTerminal(context: Context, bundle: Bundle? = null, config: Int = 0) {
            bundle?.putInt("config", config)

            TerminalActivity.start(
                context,
                ConfigFragment::class.java,
                bundle ?: Bundle(),
                1048592
            )
        }
    }

    /**
     * Reads the theme's text size from the arguments (0 if the key is missing), passes it through
     * configurations.getTextSize, and then passes that result through getTextSize a second time.
     */
    private val textSizeValue: Int
        get() {
            val textSize = requireArguments().getInt(ThemeBundleFactory.textSizeKey)
            return configurations.getTextSize(configurations.getTextSize(textSize))
        }

    private val inputMethodIndex: Int
        get() = configurations.inputMethod

    /**
     * Each keyboard getter passes the value under its ThemeBundleFactory key in the arguments to
     * the matching InternalConfigs getter; a missing key passes 0. They are read both when rows
     * are built and when JSON is exported.
     */
    private val keyboardBackgroundValue: Int
        get() = configurations.getKeyboardBackground(requireArguments().getInt(ThemeBundleFactory.keyboardBackgroundKey))

    private val keyboardButtonColorValue: Int
        get() = configurations.getKeyboardButtonColor(requireArguments().getInt(ThemeBundleFactory.keyboardButtonColorKey))

    private val keyboardStyleValue: Int
        get() = configurations.getKeyboardStyle(requireArguments().getInt(ThemeBundleFactory.keyboardStyleKey))

    private val keyboardTextColorValue: Int
        get() = configurations.getKeyboardTextColor(requireArguments().getInt(ThemeBundleFactory.keyboardTextColorKey))

    /**
     * The argument key is textColorKey followed by the enum value's string form, so each ColorType
     * has its own key in the theme bundle.
     */
    private fun getTextColorValue(type: ITextureAris.ColorType): Int {
        return configurations.getTextColor(type, requireArguments().getInt(ThemeBundleFactory.textColorKey + type))
    }

    /**
     * The result is true only when all three permissions are granted; one missing permission turns
     * the running AND false for good. The same three are requested in requestContactPermissions.
     */
    private fun hasContactPermissions(): Boolean {
        val perms = ArrayList<String>()
        perms.add(android.Manifest.permission.READ_CONTACTS)
        perms.add(android.Manifest.permission.WRITE_CONTACTS)
        perms.add(android.Manifest.permission.CALL_PHONE)
        var res = true
        for (perm in perms) {
            res = res && ContextCompat.checkSelfPermission(requireContext(), perm) == PackageManager.PERMISSION_GRANTED
        }

        return res
    }

    /**
     * Callers check user first, because the non-null assertions throw when nobody is signed in.
     * user.configs is the JSON that syncConfigs writes: one object per package name.
     */
    internal fun applyUserConfigsNow() {
        if(!user!!.configs.isNullOrEmpty()) {
            val json = JSONObject(user!!.configs)
            // Only this app's entry is used; entries stored by other packages in the same account
            // field are ignored, and a missing entry gives the same toast as an empty field.
            val config = json.optJSONObject(requireContext().packageName)
            if (config == null) {
                Toast.makeText(requireContext(), com.ss.a2is.hud.R.string.no_configs_available, Toast.LENGTH_LONG).show()
                return
            }
            // The config object is applied with an empty third argument, after which the hosting
            // activity is finished so the new settings take effect away from this screen.
            ThemeConfigManager.applyThemeJson(requireContext(), config, "")
            Toast.makeText(requireContext(), com.ss.a2is.hud.R.string.config_applied, Toast.LENGTH_LONG).show()
            activity?.finish()
        }else{
            Toast.makeText(requireContext(), com.ss.a2is.hud.R.string.no_configs_available, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Recreates billing on every call, then fills a fresh list and hands it to the adapter in one
     * step. The order of the add calls is the on-screen order, and the row insert and remove
     * helpers rely on it because they locate rows by title.
     */
    private fun buildSettings(page: Int) {
        recyclerView.layoutManager = WrapContentLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        val configs = ArrayList<ConfigItem>()

        billing = BillingManager(requireContext())
        billing.setup(requireActivity())

        if(isPremium){
            ensureLoaded()
        }

        // The OPTIONS page holds only the keyboard section. Any other page value builds every
        // section in this fixed order, followed by the account, support and build-specific rows.
        if (page == OPTIONS) {
            addKeyboardItems(configs)
        } else {
            // The EDP row is shown only when the per-country remote flag is true; when the flag is
            // absent the default false hides it.
            if(RemoteConfigManager.instance.getBooleanByCountry(requireContext(), RemoteConfigManager.edpEnabled, false)) {
                addEdpItem(configs)
            }

            addDisplayItems(configs)
            addResultItems(configs)
            addConsoleItems(configs)
            addWidgetItems(configs)
            addAppDrawerItems(configs)
            addGestureItems(configs)
            addStartupItems(configs)
            addKeyboardItems(configs)
            addNotificationItems(configs)
            addSyncItems(configs)

            configs.add(ConfigItem(com.ss.a2is.hud.R.string.account))
            // The code is read once, when the list is built; when signed out it is the empty
            // string and the click starts login with CopyInviteCodeAction instead of copying.
            val invitationCode = if (user == null) "" else user!!.invitationCode
            configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.invitation_code, com.ss.a2is.hud.R.string.empty_string, invitationCode, { _, _ ->
                if(user == null) {
                    startLogin(CopyInviteCodeAction(this, invitationCode))
                }else{
                    copyToClipboard(invitationCode)
                    Toast.makeText(requireContext(), com.ss.a2is.hud.R.string.copied, Toast.LENGTH_SHORT).show()
                }
            }))
            // Non-premium users get the two redeem rows (code and order id); premium users get the
            // club row in their place.
            if(!isPremium) {
                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.redeem, com.ss.a2is.hud.R.string.premium_code, "", { _, _ ->
                    accountHelper = RedeemCodeDialog(requireContext())
                    accountHelper!!.showRedeemDialog(EmptyRedeemCallback())
                }))
                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.enter_order_id, com.ss.a2is.hud.R.string.premium_code, "", { _, _ ->
                    RedeemOrderDialog(requireActivity()).showOrderIdDialog(EmptyOrderCallback())
                }))
            }else{
                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.join_premium_club, com.ss.a2is.hud.R.string.join_premium_club_desc, "",
                    { _, _ ->
                        SupportHelper.joinClub(requireContext())
                    }))
            }
            // Asks AppManager to uninstall, passing this app's package name followed by a comma.
            configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.uninstall, com.ss.a2is.hud.R.string.desc_config_config_uninstall, "",
                { _, _ ->
                    AppManager.uninstall(requireContext(), "${requireContext().packageName},")
                }))

            configs.addAll(SupportHelper.getItems(requireContext()))

            // Developer builds add four rows (upload header, test and production theme export,
            // remove). Tester builds, in the else branch, add five: upload header, test export,
            // theme store, go premium and the email lookup row.
            if (AppConfig.isDeveloperBuild()) {
                configs.add(
                    ConfigItem(
                        com.ss.a2is.hud.R.string.upload,
                    ))
                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_extract_theme, com.ss.a2is.hud.R.string.doger_test, "", { _, _ ->
                    uploadTheme(true)
                }))
                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_extract_theme, com.ss.a2is.hud.R.string.doger_production, "", { _, _ ->
                    uploadTheme(false)
                }))
                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.remove, 0, "", RemoveItemAction()))
            }else if (AppConfig.isTesterBuild()) {
                configs.add(
                    ConfigItem(
                        com.ss.a2is.hud.R.string.upload,
                    ))

                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_extract_theme, com.ss.a2is.hud.R.string.doger_test, "", { _, _ ->
                    uploadTheme(true)
                }))

                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.store_theme, com.ss.a2is.hud.R.string.doger_test, "", { _, _ ->
                    ThemeStoreFragment.ThemeStoreNav.open(requireContext(), requireContext().packageName, "", true)
                }))

                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.go_premium, com.ss.a2is.hud.R.string.go_premium, "", { _, _ ->
                    GoPremiumFreeActivity.Launcher.start(requireContext(), "config")
                }))

                // Looks up the "Users" records whose email equals the typed text and marks the
                // first match. A failed query shows "error:1", an empty result shows "error:2",
                // and the progress dialog is dismissed on both paths.
                configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.x, com.ss.a2is.hud.R.string.x, "", { _, _ ->
                    val dialog = Dialog(requireContext(), com.ss.a2is.hud.R.style.MGDialog)
                    dialog.setContentView(com.ss.a2is.hud.R.layout.dialog_enter_emial)
                    dialog.show()
                    dialog.findViewById<View>(com.ss.a2is.hud.R.id.btn_go).setOnClickListener {
                        val email = dialog.findViewById<EditText>(com.ss.a2is.hud.R.id.email_input).text.toString()

                        dialog.dismiss()

                        val progressDialog = ProgressDialogs.ProgressDialogFactory.show(requireContext(), "", "")
                        SaasFactory.getQuery(requireContext(), "Users").equalTo("email", email).find(object : IFoundCallback{
                            override fun onFailed(message: String?) {
                                progressDialog.dismiss()
                                Toast.makeText(requireContext(), "error:1", Toast.LENGTH_LONG).show()
                            }

                            override fun found(list: MutableList<ISObject>?) {
                                if(list == null || list.isEmpty()){
                                    progressDialog.dismiss()
                                    Toast.makeText(requireContext(), "error:2", Toast.LENGTH_LONG).show()
                                }else{
                                    // Only the first match is changed when several records share
                                    // the email; both flags are set to true before one save, and
                                    // SaveUserCallback receives the progress dialog to close it.
                                    val userObject = list[0]
                                    userObject.put("isVIP", true)
                                    userObject.put("go_review", true)

                                    userObject.save(SaveUserCallback(progressDialog, this@ConfigFragment))
                                }
                            }

                        })
                    }
                }))
            }
        }

        // setNewData replaces everything the adapter held, so any rows inserted earlier, such as
        // icon-pack rows, are dropped when this runs.
        adapter.setNewData(configs)

        recyclerView.setAdapter(adapter)
    }

    /**
     * Removes the count rows that follow the first row whose title equals type; no match removes
     * nothing. Each removal uses the same index + 1 because the list shifts up: for rows [A, T, x,
     * y, z] with type T and count 2, x and then y are removed.
     */
    private fun removeItemsOfType(type: Int, count: Int) {
        var index = -1

        for (configItem in adapter.data) {
            index ++

            if (configItem.title == type) {
                for (i in 0 until count) {
                    adapter.remove(index + 1)
                }

                // The loop stops right after the removals, so it never goes on iterating
                // adapter.data after changing it.
                break
            }
        }
    }

    /**
     * Inserts the whole block just after the first row whose title equals type and stops; when no
     * row matches, nothing is inserted and the items are dropped.
     */
    private fun insertItemsAfterType(type: Int, items: List<ConfigItem>) {
        var index = -1

        for (configItem in adapter.data) {
            index ++

            if (configItem.title == type) {
                adapter.addData(index + 1, items)

                break
            }
        }
    }

    /**
     * Switch rows carry "true" or "false" as their value, and each callback parses it back with
     * Boolean.parseBoolean before storing it.
     */
    private fun addAppDrawerItems(configs: MutableList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_app_drawer, 0, ""))
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_enable_app_drawer, com.ss.a2is.hud.R.string.desc_config_enable_app_drawer,
                configurations.isAppDrawerEnabled.toString(), { _, value ->
            configurations.isAppDrawerEnabled = java.lang.Boolean.parseBoolean(value)
        }))
    }

    /**
     * The console section is its title, the console settings and then the window switches, in that
     * order.
     */
    private fun addConsoleItems(configs: ArrayList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_console, 0, ""))
        addConsoleSettings(configs)

        addWindowItems(configs)
    }

    /**
     * The base text color row reads its value from configurations.getTextColor with the argument
     * default, and the picker later parses this string back into an int.
     */
    private fun addConsoleSettings(configs: MutableList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.colorType, com.ss.a2is.hud.R.string.title_config_text_color, com.ss.a2is.hud.R.string.desc_config_text_color, configurations.getTextColor(requireArguments().getInt(ThemeBundleFactory.textColorKey + ITextureAris.ColorType.BASE)).toString(),
                { index, _ -> showTextColorPicker(index, ITextureAris.ColorType.BASE) }))
        // The size is read once here, and that same number is what the size picker receives as the
        // current value whenever this row is tapped.
        val textSize = textSizeValue
        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_text_size, com.ss.a2is.hud.R.string.desc_config_text_size, textSize.toString(),
                { index, _ -> showTextSizePicker(index, textSize, com.ss.a2is.hud.R.string.title_config_text_size) }, "textSize"))

        // Enabling inserts the one autoInputItems row after this switch and disabling removes one
        // row, matching that list's size. Building the rows below only when already enabled keeps
        // the screen in line with those edits.
        val isAutoInputEnabled = configurations.isAutoInputEnabled
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_enable_auto_input,
                com.ss.a2is.hud.R.string.desc_config_enable_auto_input, isAutoInputEnabled.toString(), { _, value ->
            val enabled = java.lang.Boolean.parseBoolean(value)
            configurations.isAutoInputEnabled = enabled
            EventBus.getDefault().post(AutoInputChangedEvent(enabled))

            if (enabled) {
                insertItemsAfterType(com.ss.a2is.hud.R.string.title_config_enable_auto_input, autoInputItems)
            } else {
                removeItemsOfType(com.ss.a2is.hud.R.string.title_config_enable_auto_input, 1)
            }
        }))

        // Added directly after the switch so that insertItemsAfterType and removeItemsOfType work
        // on the row that actually follows it.
        if (isAutoInputEnabled) {
            configs.addAll(autoInputItems)
        }

        // Both text rows open a TextInputDialog pre-filled with the stored string, together with
        // an array of hint resources, and hand the result to an action object holding this
        // fragment.
        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_console_output, com.ss.a2is.hud.R.string.desc_config_console_output,
                "", {
            _, _ ->

            val inputDialog = TextInputDialog(requireContext())
            inputDialog.show(configurations.consoleOutput, com.ss.a2is.hud.R.string.title_config_console_output, arrayOf(com.ss.a2is.hud.R.string.desc_config_console_output, com.ss.a2is.hud.R.string.config_hint_t),
                    ConsoleOutputAction(this))
        }))
        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_execute_text, com.ss.a2is.hud.R.string.desc_config_execute_text, "", { _, _ ->
            val inputDialog = TextInputDialog(requireContext())
            inputDialog.show(configurations.executingString, com.ss.a2is.hud.R.string.title_config_execute_text, arrayOf(com.ss.a2is.hud.R.string.desc_config_execute_text, com.ss.a2is.hud.R.string.config_hint_s, com.ss.a2is.hud.R.string.config_hint_n, com.ss.a2is.hud.R.string.config_hint_p, com.ss.a2is.hud.R.string.config_hint_t),
                    ExecutingTextAction(this))
        }))
    }

    /**
     * The row value shows the watched-ad count from AppPrefs; tapping opens GoPremiumFreeActivity
     * with "config" as the source.
     */
    private fun addEdpItem(configs: MutableList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_edp, com.ss.a2is.hud.R.string.desc_config_edp,
                appSettings.getWatchedAdCount().toString(), { _, _ -> GoPremiumFreeActivity.Launcher.start(requireContext(), "config") }))
    }

    /**
     * Two switches: window execute only stores and posts its flag, while input window also shows
     * or hides the two windowTypeOptions rows below it.
     */
    private fun addWindowItems(configs: MutableList<ConfigItem>) {
        val enableWindowItems = configurations.isWindowTypeEnabled

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_execute_window, com.ss.a2is.hud.R.string.desc_config_execute_window,
                configurations.isWindowExecuteEnabled.toString(), { _, value ->
            val enabled = java.lang.Boolean.parseBoolean(value)
            configurations.isWindowExecuteEnabled = enabled
            EventBus.getDefault().post(WindowExecuteEnabledEvent(enabled))
        }))

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_input_window, com.ss.a2is.hud.R.string.desc_config_input_window,
                enableWindowItems.toString(), { _, value ->
            val enabled = java.lang.Boolean.parseBoolean(value)
            configurations.isWindowTypeEnabled = enabled
            EventBus.getDefault().post(WindowTypeEnabledEvent(enabled))

            // Disabling removes exactly two rows, the size of windowTypeOptions; if that list
            // gains rows, this count has to change with it.
            if (enabled) {
                insertItemsAfterType(com.ss.a2is.hud.R.string.title_config_input_window, windowTypeOptions)
            } else {
                removeItemsOfType(com.ss.a2is.hud.R.string.title_config_input_window, 2)
            }
        }))

        if (enableWindowItems) {
            configs.addAll(windowTypeOptions)
        }
    }

    /**
     * The campaign card is made visible only from the success lambda given to displayInto;
     * otherwise its visibility is left as it is.
     */
    private fun setupCampaignCard() {

        CampaignManager(requireActivity(), appSettings, null).displayInto(requireActivity(),
            RemoteConfigManager.campaignConfig,
            campaign_cardview,
            CampaignManager.Placement.inConfig(),
            "config", {
                campaign_cardview.visibility = View.VISIBLE
            }, EmptyCampaignCallback())

    }

    /**
     * Notification section: a feed switch, a clickable-notification switch and a row that opens
     * the whitelist dialog.
     */
    private fun addNotificationItems(configs: MutableList<ConfigItem>) {
        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_notification))

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_notification_enable, com.ss.a2is.hud.R.string.desc_config_notification_enable, configurations.isFeedEnabled.toString(), { _, value ->
            val enabled = java.lang.Boolean.parseBoolean(value)
            configurations.isFeedEnabled = enabled
            // Only turning the feed on opens the system notification-listener settings with a
            // prompt naming the app; turning it off only stores the flag.
            if (enabled) {
                Toast.makeText(requireContext(), getString(com.ss.a2is.hud.R.string.please_enable_notification, getString(com.ss.a2is.hud.R.string.app_name)), Toast.LENGTH_LONG).show()
                requireContext().startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
            }
        }))

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_notification_clickable, com.ss.a2is.hud.R.string.desc_config_notification_clickable, configurations.isNotificationClickSupported.toString(), { _, value ->
            val enabled = java.lang.Boolean.parseBoolean(value)
            configurations.isNotificationClickSupported = enabled
        }))

        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_notification_whitelist, com.ss.a2is.hud.R.string.desc_config_notification_whitelist, "", { _, _ ->
            showNotificationWhitelist()
        }))
    }

    /**
     * Fills the horizontal theme strip from locally saved Theme2 rows, newest lastUpdateTime
     * first, and hides the whole theme group when there are none.
     */
    private fun setupThemes(){
        if (AppConfig.isPremiumTester()) {
            EventTracker.logPro(requireContext(), "config", "show")
        }

        val list = Select()
            .from(Theme2::class.java)
            .orderBy("lastUpdateTime DESC")
            .execute<Theme2>()

        if((list?.size ?: 0) > 0) {
            RemoteConfigManager().getBoolean(RemoteConfigManager.hasPaidThemes)

            themesRv.layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Gives each theme card a top gap of 4dp and half of that on the left and right, so
            // neighbouring cards end up 4dp apart.
            themesRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val space = DisplayUtil.dip2px(requireContext(), 4f)
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = space.toInt()
                    outRect.left = (space / 2).toInt()
                    outRect.right = (space / 2).toInt()
                }
            })
            themesRv.adapter = ThemeListAdapter(list)
            themesRv.addOnItemTouchListener(object : OnItemClickListener(){
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val theme = adapter.getItem(position) as Theme2

                    // A tap hands the chosen theme, the billing manager and the current premium
                    // flag to ConsumeThemeHelper; ThemeClickCallback receives this fragment.
                    ConsumeThemeHelper(requireActivity(), isPremium).onThemeClicked(billing, theme, "config", false, ThemeClickCallback(this@ConfigFragment))
                }
            })
        }else{
            config_themes_group.visibility = View.GONE
        }
    }

    /**
     * Keeps the action so onUserLogin can run it after LoginActivity signs the user in.
     */
    private fun startLogin(action: () -> Unit){
        pendingAction = action
        LoginActivity.start(requireContext())
    }

    /**
     * The loader's callback opens the pack choice only after load finishes.
     */
    private fun showIconPackPicker() {
        val iconPackLoader = IconPackLoader()
        iconPackLoader.load(requireContext()) { showIconPackDialog(iconPackLoader) }
    }

    private fun showIconPackDialog(loader: IconPackLoader) {
        // Returns without touching the view when the view has already been destroyed by the time
        // the loader calls back.
        if(isViewDestroyed())
            return

        val iconPacks = ArrayList<IIconPack>()
        iconPacks.addAll(loader.loadedPacks())
        iconPacks.add(ArisIconPack(requireContext(), com.ss.a2is.hud.R.drawable.ic_file_1, "Icon1"))
        iconPacks.add(ArisIconPack(requireContext(), com.ss.a2is.hud.R.drawable.ic_file_white, "Icon2"))
        iconPacks.add(ArisIconPack(requireContext(), com.ss.a2is.hud.R.drawable.ic_file_3, "Icon3"))
        iconPacks.add(ArisIconPack(requireContext(), com.ss.a2is.hud.R.drawable.ic_p_code, "Icon4"))
        // On top of the loaded packs, four built-in ArisIconPack entries and a DefaultIconPack
        // with an empty name are always added, so the list has at least five packs.
        iconPacks.add(DefaultIconPack(requireContext(), "", Handler()))

        if (!iconPacks.isEmpty()) {
            val size = iconPacks.size
            // Maps each pack's package name to its position; if two packs share a package name,
            // the later position wins.
            val hashMap = HashMap<String, Int>()
            val titles = Array(size) { "" }

            for (i in 0 until size) {
                hashMap[iconPacks[i].packageName] = i
                titles[i] = iconPacks[i].title
            }

            // A stored icon pack that matches none of the listed names selects index 0, the first
            // pack in the list.
            val checkedIndex = hashMap[configurations.iconPack] ?: 0
            showLoadedIconPacks(iconPacks, titles, checkedIndex)
        }
    }

    /**
     * Inserts into the adapter's live data, not the list being built, right after the contacts
     * switch row. Both rows post IconPackAppliedEvent after storing so icons are reloaded.
     */
    private fun showLoadedIconPacks(iconPacks: ArrayList<IIconPack>, titles: Array<String>, checkedIndex: Int) {
        insertItemsAfterType(com.ss.a2is.hud.R.string.title_config_result_contact, arrayListOf(
                ConfigItem(com.ss.a2is.hud.R.string.title_config_icon_pack, com.ss.a2is.hud.R.string.desc_config_icon_pack, checkedIndex.toString(), titles, { _, value ->
                    val index = Integer.parseInt(value)
                    configurations.iconPack = iconPacks[index].packageName
                    EventBus.getDefault().post(IconPackAppliedEvent())
                }),
                ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_icon_pack_color, com.ss.a2is.hud.R.string.desc_config_icon_pack_color,
                        configurations.iconPackApplyColor().toString(), { _, value ->
                    configurations.setIconPackApplyColor(java.lang.Boolean.parseBoolean(value))
                    EventBus.getDefault().post(IconPackAppliedEvent())
                })
        ))
    }

    /**
     * Detaching and reattaching the adapter makes every row bind again, so lock state and
     * premium-only views are redrawn. The adapter is unlocked only when premium becomes true.
     */
    private fun refreshPremiumState(premium: Boolean) {
        isPremium = premium
        if(isPremium) {
            ensureLoaded()
            adapter.setUnlocked(true)
        }
        recyclerView.setAdapter(null)
        recyclerView.setAdapter(adapter)
    }

    /**
     * Three swipe switches stored under the keys "keyboard", "up" and "down".
     */
    private fun addGestureItems(configs: ArrayList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_gesture, 0, ""))
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_swipe_keyboard, com.ss.a2is.hud.R.string.empty_string, configurations.isSwipeEnabled("keyboard").toString(), { _, value ->
            configurations.setSwipeEnabled("keyboard", java.lang.Boolean.parseBoolean(value))
        }))
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_swipe_up, com.ss.a2is.hud.R.string.content_config_swipe_up, configurations.isSwipeEnabled("up").toString(), { _, value ->
            configurations.setSwipeEnabled("up", java.lang.Boolean.parseBoolean(value))
        }))
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_swipe_down, com.ss.a2is.hud.R.string.content_config_swipe_down, configurations.isSwipeEnabled("down").toString(), { _, value ->
            configurations.setSwipeEnabled("down", java.lang.Boolean.parseBoolean(value))
        }))
    }

    /**
     * Generic wheel dialog: index is the settings row to update, defaultIndex is the wheel's
     * starting position and then receives the chosen element.
     */
    private fun <T> showWheelPicker(index: Int, defaultIndex: Int, title: Int, dataList: List<T>, then: (T) -> Unit) {
        val dialogView = LayoutInflater.from(requireContext()).inflate(com.ss.a2is.hud.R.layout.layout_wheel_picker, null)
        val wheelPicker = dialogView.findViewById<WheelPicker>(com.ss.a2is.hud.R.id.wheelPicker)
        wheelPicker.data = dataList
        wheelPicker.setSelectedItemPosition(defaultIndex)

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setView(dialogView)
        // The OK handler reads the wheel's position at click time, so the value is taken when the
        // user confirms, not while scrolling.
        builder.setPositiveButton(com.ss.a2is.hud.R.string.ok) { dialog, _ ->
            onWheelPicked(dataList, wheelPicker, then, this, index, dialog)
        }
        builder.show()
    }

    /**
     * Keyboard section: a show-on-start switch, then the input method choice followed by the rows
     * that belong to the current method (0 layout rows, 1 immersive row, 2 none).
     */
    private fun addKeyboardItems(configs: ArrayList<ConfigItem>) {
        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_keyboard))

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_show_keyboard_on_start, com.ss.a2is.hud.R.string.desc_config_show_keyboard_on_start,
                configurations.showKeyboardOnResume().toString(),
                { _, value -> configurations.showKeyboardOnResume(java.lang.Boolean.parseBoolean(value)) }))


        // The stored input method index, used both as the choice row's value and to decide which
        // dependent rows are built below.
        val arrayIndex = inputMethodIndex

        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_input_method, com.ss.a2is.hud.R.string.desc_config_input_method, arrayIndex.toString(),
                requireContext().resources.getStringArray(com.ss.a2is.hud.R.array.input_method),
                { _, value ->
                    logDebug("keyboard -> $value")
                    val indexNew = Integer.parseInt(value)

                    val keyboardItems = ArrayList<ConfigItem>()
                    addKeyboardLayoutItems(keyboardItems)

                    val immersiveItems = immersiveItems

                    // Choosing 0 inserts the eight layout rows, choosing 1 removes eight rows and
                    // inserts the one immersive row, and choosing 2 removes one row. For example,
                    // going from 0 to 1 removes the eight layout rows after this one and puts the
                    // status bar switch in their place.
                    if (indexNew == 0) {
                        insertItemsAfterType(com.ss.a2is.hud.R.string.title_config_input_method, keyboardItems)
                    } else if (indexNew == 1) {
                        removeItemsOfType(com.ss.a2is.hud.R.string.title_config_input_method, keyboardItems.size)

                        insertItemsAfterType(com.ss.a2is.hud.R.string.title_config_input_method, immersiveItems)
                    } else if (indexNew == 2) {
                        removeItemsOfType(com.ss.a2is.hud.R.string.title_config_input_method, immersiveItems.size)
                    }

                    // The new method is stored and announced only after the row list has been
                    // edited.
                    configurations.inputMethod = indexNew
                    EventBus.getDefault().post(InputMethodChangedEvent(indexNew))
                }))


        // The initial build mirrors the callback above, so the dependent rows on screen match the
        // stored method.
        if (arrayIndex == 0) {
            addKeyboardLayoutItems(configs)
        } else if (arrayIndex == 1) {
            addImmersiveItems(configs)
        }
    }

    /**
     * Picks the element at the wheel's current position, lets then store it, and then writes its
     * toString into the row at index and redraws that row. The row is updated only after then has
     * run.
     */
    private fun <T> onWheelPicked(dataList: List<T>, wheelPicker: WheelPicker, then: (T) -> Unit, fragment: ConfigFragment, index: Int, dialog: DialogInterface) {
        val name = dataList[wheelPicker.currentItemPosition]

        then(name)

        val configItem = fragment.adapter.data[index]
        configItem.value = name.toString()

        fragment.adapter.notifyItemChanged(index)
        dialog.dismiss()
    }

    /**
     * Eight rows in all, each tagged "keyboard": height, background, text color, button color,
     * style, symbols, sound and vibration. The choice rows store the chosen position as an int.
     */
    private fun addKeyboardLayoutItems(configs: MutableList<ConfigItem>) {
        val keyboardLayoutValue = configurations.keyboardLayout.toString()
        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_keyboard_height, com.ss.a2is.hud.R.string.desc_config_keyboard_height, keyboardLayoutValue,
                requireContext().resources.getStringArray(com.ss.a2is.hud.R.array.keyboard_heights),
                { _, value ->
                    val indexNew = Integer.parseInt(value)
                    configurations.keyboardLayout = indexNew
                    EventBus.getDefault().post(KeyboardLayoutEvent(indexNew))
                }, "keyboard"))

        val keyboardBackgroundValue = keyboardBackgroundValue.toString()
        configs.add(ConfigItem(ConfigItem.colorType, com.ss.a2is.hud.R.string.title_config_keyboard_background, com.ss.a2is.hud.R.string.desc_config_keyboard_background, keyboardBackgroundValue,
                { index, _ -> showColorPicker(index, KeyboardBackgroundAction(this)) }
                , "keyboard"))

        val keyboardTextColorValue = keyboardTextColorValue.toString()
        configs.add(ConfigItem(ConfigItem.colorType, com.ss.a2is.hud.R.string.title_config_keyboard_text_color, com.ss.a2is.hud.R.string.desc_config_keyboard_text_color, keyboardTextColorValue,
                { index, _ -> showColorPicker(index, KeyboardTextColorAction(this)) }
                , "keyboard"))

        val keyboardButtonColorValue = keyboardButtonColorValue.toString()
        configs.add(ConfigItem(ConfigItem.colorType, com.ss.a2is.hud.R.string.title_config_keyboard_button_color, com.ss.a2is.hud.R.string.desc_config_keyboard_button_color, keyboardButtonColorValue,
                { index, _ -> showColorPicker(index, KeyboardButtonColorAction(this)) }
                , "keyboard"))

        // These six image entries are the choices of the style row; the chosen position is what
        // setKeyboardStyle stores and what KeyboardStyleEvent carries.
        val array = arrayOf("drawable://2131231644", "drawable://2131231641",
                "drawable://2131231642",
                "drawable://2131231646",
                "drawable://2131231645",
                "drawable://2131231643")
        val keyboardStyle = keyboardStyleValue
        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_keyboard_style, com.ss.a2is.hud.R.string.desc_config_keyboard_style, keyboardStyle.toString(), array,
                { _, value ->
                    val indexNew = Integer.parseInt(value)
                    configurations.setKeyboardStyle(indexNew)

                    EventBus.getDefault().post(KeyboardStyleEvent(indexNew))
                }, "keyboard"))

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_keyboard_display_symbols, com.ss.a2is.hud.R.string.desc_config_keyboard_display_symbols,
                configurations.displaySymbols().toString(),
                { _, value ->
                    val enabled = java.lang.Boolean.parseBoolean(value)
                    configurations.setDisplaySymbols(enabled)

                    EventBus.getDefault().post(DisplaySymbolsEvent(enabled))
                }, "keyboard"))

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_keyboard_sound_effect, com.ss.a2is.hud.R.string.desc_config_keyboard_sound_effect,
                configurations.isKeyboardSoundEffectEnabled.toString(),
                { _, value ->
                    val enabled = java.lang.Boolean.parseBoolean(value)
                    configurations.isKeyboardSoundEffectEnabled = enabled

                    EventBus.getDefault().post(KeyboardSoundEvent(enabled))
                }, "keyboard"))


        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_keyboard_vibrate, com.ss.a2is.hud.R.string.desc_config_keyboard_vibrate, configurations.keyboardVibration.toString(),
                requireContext().resources.getStringArray(com.ss.a2is.hud.R.array.keyboard_vibration),
                { _, value ->
                    val indexNew = Integer.parseInt(value)
                    configurations.keyboardVibration = indexNew
                    EventBus.getDefault().post(KeyboardVibrationEvent(indexNew))
                }, "keyboard"))
    }

    /**
     * Results section: view style choice, plugin text color, contacts switch and, once loading
     * finishes, the icon pack rows.
     */
    private fun addResultItems(configs: ArrayList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_result, 0, ""))
        val images = arrayOf("drawable://2131231682", "drawable://2131231683", "drawable://2131231684", "drawable://2131231685")
        // Four images are offered; the chosen position is stored as resultView and announced in
        // ResultViewChangedEvent.
        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_result_view_style, com.ss.a2is.hud.R.string.desc_config_result_display_view_style,
                configurations.resultView.toString(), images, { _, value ->
            val changed = Integer.parseInt(value)
            configurations.resultView = changed
            EventBus.getDefault().post(ResultViewChangedEvent(changed))
        }, "result"))

        configs.add(ConfigItem(ConfigItem.colorType, com.ss.a2is.hud.R.string.title_config_text_color_plugins, com.ss.a2is.hud.R.string.desc_config_text_color_plugins,
                getTextColorValue(ITextureAris.ColorType.PIPE).toString(),
                { index, _ -> showTextColorPicker(index, ITextureAris.ColorType.PIPE) }, "color"))

        // The switch shows as on only when contacts are enabled and all three permissions are
        // granted. Turning it on stores true before permission is asked; turning it off posts
        // ContactsDisabledEvent.
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_result_contact, com.ss.a2is.hud.R.string.desc_config_result_contact,
                (configurations.isContactsEnabled && hasContactPermissions()).toString(), { _, value ->
            val enable = java.lang.Boolean.parseBoolean(value)
            configurations.isContactsEnabled = enable
            if (enable) {
                requestContactPermissions()
            } else {
                postResetEvent()
            }
        }))

        // Starts loading icon packs so that their two rows can be inserted after the contacts row
        // once loading ends.
        showIconPackPicker()
    }

    /**
     * Asks for the three contact permissions with request code 0 when any is missing; if all are
     * already held, ContactsEnabledEvent is posted at once.
     */
    private fun requestContactPermissions() {
        if (!hasContactPermissions()) {
            // Request code 0 is the value onRequestPermissionsResult checks before posting the
            // enabled event.
            requestPermissions(arrayOf(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS, android.Manifest.permission.CALL_PHONE), 0)
        } else {
            postPermissionGrantedNow()
        }
    }

    /**
     * Startup section: the init text row and a row that opens the plugin picker for startup items.
     */
    private fun addStartupItems(configs: ArrayList<ConfigItem>) {

        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_startup, 0, ""))

        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_init_text, com.ss.a2is.hud.R.string.desc_config_init_text, "", { _, _ ->
            val inputDialog = TextInputDialog(requireContext())
            inputDialog.show(configurations.initText, com.ss.a2is.hud.R.string.title_config_init_text, arrayOf(com.ss.a2is.hud.R.string.desc_config_init_text, com.ss.a2is.hud.R.string.config_hint_t, com.ss.a2is.hud.R.string.config_hint_v),
                    InitTextAction(this))
        }))

        // Startup items are stored as integers joined by ";". For example "3;7;" becomes [3, 7];
        // empty pieces are skipped, and a piece that is not a number makes parseInt throw.
        val startUpItemsA = configurations.startUpItems.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val startUpItems: MutableList<Int> = ArrayList()
        for (startUpItem in startUpItemsA) {
            if (startUpItem.isNotEmpty())
                startUpItems.add(Integer.parseInt(startUpItem))
        }
        // The same mutable list is handed to the picker each time the row is tapped, so the
        // picker's adapter and touch listener work on one shared list.
        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_startup_items, com.ss.a2is.hud.R.string.desc_config_startup_items, "", { _, _ ->
            showPluginPicker(startUpItems)
        }))
    }

    /**
     * The row's current value must be an integer color string, because it is parsed with
     * Integer.parseInt before the dialog opens.
     */
    private fun showColorPicker(index: Int, then: (Int) -> Unit) {
        val item = adapter.data[index]
        val builder = com.flask.colorpicker.j.b.s(requireContext())
        builder.h(Integer.parseInt(item.value))
        builder.q(true)
        builder.m(com.ss.a2is.hud.R.string.ok) { dialog, selectedColor, _ ->
            onColorPicked(then, item, index, dialog, selectedColor)
        }
        builder.c().show()
    }

    /**
     * Stores through then first, then shows the new color in the row and closes the dialog.
     */
    private fun onColorPicked(then: (Int) -> Unit, item: ConfigItem, index: Int, dialog: DialogInterface, selectedColor: Int) {
        then(selectedColor)
        item.value = selectedColor.toString()
        adapter.notifyItemChanged(index)
        dialog.dismiss()
    }

    /**
     * Sync section: a row that uploads this app's settings and a row that imports them back into
     * the app.
     */
    private fun addSyncItems(configs: ArrayList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_sync, 0, ""))

        val lastSyncTime = configurations.lastSyncTime
        // A time of 0 means the settings have never been synced and shows the not-yet text; any
        // other value is formatted as day-month-year hour:minute in the device locale.
        val lastSyncTimeDisplay: String = if (lastSyncTime == 0L) {
            getString(com.ss.a2is.hud.R.string.not_yet)
        } else {
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault())
            sdf.format(lastSyncTime)
        }
        // When signed out the sync is deferred through SyncPendingAction with the row index, so
        // the row's value can still be updated after login.
        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_sync_configs,
                com.ss.a2is.hud.R.string.desc_config_sync_configs,
                lastSyncTimeDisplay, { index, _ ->
            if(user == null) {
                startLogin(SyncPendingAction(this, index))
            }else{
                syncConfigs(index)
            }
        }))

        // Import likewise waits for login when signed out, then runs applyUserConfigsNow.
        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_import, com.ss.a2is.hud.R.string.desc_config_import_configs, "", { _, _ ->
            if(user == null) {
                startLogin(ImportPendingAction(this))
            }else{
                applyUserConfigsNow()
            }
        }))
    }

    /**
     * The single status bar switch shown for input method 1.
     */
    private fun addImmersiveItems(configs: MutableList<ConfigItem>) {
        configs.addAll(immersiveItems)
    }

    /**
     * Each access builds new row objects, so the rows inserted by the auto input switch are always
     * fresh instances.
     */
    private val autoInputItems: List<ConfigItem>
        get() = listOf(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_setup_auto_input, com.ss.a2is.hud.R.string.desc_config_setup_auto_input, "", { _, _ ->
            val inputDialog = TextInputDialog(requireContext())
            inputDialog.show(configurations.autoInputString, com.ss.a2is.hud.R.string.title_config_setup_auto_input, arrayOf(com.ss.a2is.hud.R.string.desc_config_setup_auto_input),
                    SearchAutoInputAction(this))
        }))

    /**
     * Two rows: one opening the window type picker and a frequency choice from "1" to "10".
     */
    private val windowTypeOptions: List<ConfigItem>
        get() = listOf(
                ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_input_window_customize,
                        com.ss.a2is.hud.R.string.desc_config_input_window_customize, "drawable://2131231690", { _, _ ->
                    showWindowTypePicker()
                }),
                ConfigItem(com.ss.a2is.hud.R.string.title_config_input_window_frequency,
                        com.ss.a2is.hud.R.string.desc_config_input_window_frequency,
                        (configurations.windowTypeGap - 1).toString(),
                        arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), { _, value ->
                    // the choice index is zero based, the gap starts at 1
                    val gap = Integer.parseInt(value) + 1
                    // For example, a stored gap of 3 shows choice index 2 ("3"), and picking index
                    // 4 stores gap 5.
                    configurations.windowTypeGap = gap
                    EventBus.getDefault().post(WindowTypeGapChangedEvent(gap))
                })
        )

    /**
     * Builds a new list on each access; its size (1) is also what the input method callback
     * removes when switching to method 2.
     */
    private val immersiveItems: ArrayList<ConfigItem>
        get() = arrayListOf(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_show_status_bar,
                com.ss.a2is.hud.R.string.desc_config_show_status_bar,
                configurations.shouldImmerseWithSystemInput().toString(), { _, value ->
            configurations.shouldImmerseWithSystemInput(java.lang.Boolean.parseBoolean(value))
        }))

    /**
     * Shows installed apps that can be whitelisted, fills the list from the stored whitelist, and
     * posts WhiteListChangedEvent when the dialog is dismissed.
     */
    private fun showNotificationWhitelist() {
        val dialog = Dialog(requireContext(), com.ss.a2is.hud.R.style.MGDialog)
        dialog.setContentView(com.ss.a2is.hud.R.layout.dialog_notification_white_list)
        dialog.show()

        val packageManager = requireContext().packageManager

        val whiteListRaw = configurations.notificationWhiteList
        // The whitelist is stored as package names joined by ";". An empty string becomes an empty
        // list, since splitting it would give a single empty entry.
        val whiteList: MutableList<String> = if (whiteListRaw.isEmpty()) ArrayList() else whiteListRaw.split(";").toMutableList()

        val basePackages = arrayOf("com.whatsapp", "com.tencent.mm", "com.tencent.mobileqq", "com.facebook.katana", "com.instagram.android")

        val packages = ArrayList<String>()

        // getApplicationInfo throws for packages that are not installed, so only installed ones
        // among these five names are listed.
        for (pkg in basePackages) {
            try {
                packageManager.getApplicationInfo(pkg, 0)
                packages.add(pkg)
            } catch (ignored: Exception) {
            }
        }

        // Adds installed whitelisted packages that are not already listed. Entries for apps no
        // longer installed stay in whiteList but are not shown.
        for (pkg in whiteList) {
            try {
                packageManager.getApplicationInfo(pkg, 0)
                if (!packages.contains(pkg)) {
                    packages.add(pkg)
                }
            } catch (ignored: Exception) {
            }
        }

        // The dialog's adapter and touch listener share the whiteList instance, so toggles made in
        // the dialog act on the same list that addWhitelistApps appends to.
        val adapter = WhitelistAdapter(packages, packageManager, whiteList)

        val recyclerView = dialog.findViewById<RecyclerView>(com.ss.a2is.hud.R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(WhitelistTouchListener(adapter, this, whiteList))

        dialog.findViewById<View>(com.ss.a2is.hud.R.id.btn_add).setOnClickListener {
            addWhitelistApps(packageManager, whiteList, adapter)
        }

        // Dismissing the dialog is the only point where other parts of the app are told that the
        // whitelist changed.
        dialog.setOnDismissListener { onWhitelistDismissed(it) }
    }

    /**
     * Accepts one package name or several joined by ";". Each non-empty name that is installed is
     * stored, added to the shared list and shown. For example "a;b;" with only a installed adds
     * one and reports 1.
     */
    private fun addWhitelistApps(packageManager: PackageManager, whiteList: MutableList<String>, whitelistAdapter: WhitelistAdapter) {
        TextInputDialog(requireContext()).show("", com.ss.a2is.hud.R.string.title_config_add_whitelist,
                arrayOf(com.ss.a2is.hud.R.string.desc1_config_add_whitelist,
                        com.ss.a2is.hud.R.string.desc2_config_add_whitelist,
                        com.ss.a2is.hud.R.string.desc3_config_add_whitelist)) { text ->
            val packages = if (text.contains(";")) text.split(";") else listOf(text)
            var added = 0
            for (pkg in packages) {
                if (pkg.isNotEmpty()) {
                    try {
                        packageManager.getApplicationInfo(pkg, 0)
                        configurations.addToNotificationWhiteList(pkg)
                        whiteList.add(pkg)
                        whitelistAdapter.addData(pkg)
                        added++
                    } catch (ignored: Exception) {
                    }
                }
            }
            // The toast reports how many names were added; unknown or empty names are skipped
            // silently.
            Toast.makeText(requireContext(),
                    requireContext().getString(com.ss.a2is.hud.R.string.added_to_notification_whitelist, added),
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Posts the change event whichever way the dialog was closed.
     */
    private fun onWhitelistDismissed(dialog: DialogInterface) {
        EventBus.getDefault().post(WhiteListChangedEvent())
    }

    /**
     * Display section: theme color, user name and font choice.
     */
    private fun addDisplayItems(configs: ArrayList<ConfigItem>) {
        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_display, 0, ""))

        configs.add(ConfigItem(ConfigItem.colorType, com.ss.a2is.hud.R.string.title_config_theme_color, com.ss.a2is.hud.R.string.desc_config_theme_color,
                getTextColorValue(ITextureAris.ColorType.THEME).toString(),
                { index, _ -> showTextColorPicker(index, ITextureAris.ColorType.THEME) },
                "color"
        ))

        // A null user name is shown as an empty string, and the edit dialog is pre-filled the same
        // way.
        val userName = configurations.userName ?: ""

        configs.add(ConfigItem(ConfigItem.textIconType, com.ss.a2is.hud.R.string.title_config_user_name, com.ss.a2is.hud.R.string.desc_config_user_name, userName,
                { index: Int, _: String ->
                    val inputDialog = TextInputDialog(requireContext())
                    inputDialog.show(configurations.userName ?: "", com.ss.a2is.hud.R.string.title_config_user_name, arrayOf(com.ss.a2is.hud.R.string.desc_config_user_name),
                            EditUserNameAction(this, index))
                }))


        val images = arrayOf("drawable://2131231198", "drawable://2131231199"
                , "drawable://2131231201"
                , "drawable://2131231202"
                , "drawable://2131231203"
                , "drawable://2131231204"
                , "drawable://2131231206"
                , "drawable://2131231197",
                "drawable://2131231200"
                , "drawable://2131231207"
                , "drawable://2131231205")

        // images and files both have 11 entries and are indexed in parallel, so image i previews
        // font file i; a new font must be added to both at the same position.
        val files = arrayOf("Consolas.ttf", "digital.ttf", "future.ttf", "future2.ttf", "future3.ttf", "future4.ttf", "ubuntu.ttf", "beb.ttf", "expressway.ttf", "word.ttf", "playfair.ttf")
        val terminalTypeface = configurations.getTerminalTypeface(defaultConfig.typeface)

        // When the stored typeface is not one of these files, indexOf gives -1 and the row's value
        // is "-1".
        val selectedTypefaceIndex = files.indexOf(terminalTypeface).toString()
        configs.add(ConfigItem(com.ss.a2is.hud.R.string.title_config_font, com.ss.a2is.hud.R.string.content_config_font, selectedTypefaceIndex, images, TypefaceClickAction(files, this)
                , "typeface"))
    }

    /**
     * Widget section: top widget, plugins and bottom widget switches, plus a row that clears the
     * apps chosen as defaults.
     */
    private fun addWidgetItems(configs: ArrayList<ConfigItem>) {

        configs.add(ConfigItem(ConfigItem.TYPE_TITLE, com.ss.a2is.hud.R.string.title_config_widget, 0, ""))

        // The top and bottom widget switches use -1 as "off". Turning one on stores
        // AppWidgetManager.INVALID_APPWIDGET_ID, which is 0, so it differs from -1 and the switch
        // reads back as on.
        val topWidgetId = configurations.topWidgetId
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_top_widget_enabled,
                com.ss.a2is.hud.R.string.dsec_config_filesystem_enabled,
                (topWidgetId != -1).toString(),
                { _, value ->
                    val widgetId = if(java.lang.Boolean.parseBoolean(value)) AppWidgetManager.INVALID_APPWIDGET_ID else -1
                    configurations.topWidgetId = widgetId
                    EventBus.getDefault().post(TopWidgetChangedEvent(widgetId))
                }
        ))

        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_plugins_enabled,
                com.ss.a2is.hud.R.string.dsec_config_plugins_enabled,
                configurations.showPlugins().toString(),
                { _, value ->
                    val enable = java.lang.Boolean.parseBoolean(value)
                    configurations.setShowPlugins(enable)
                    EventBus.getDefault().post(PluginsEnableEvent(enable))
                }
        ))

        // Works like the top widget switch, but stores bottomWidgetId and posts the bottom widget
        // event.
        val bottomWidgetId = configurations.bottomWidgetId
        configs.add(ConfigItem(ConfigItem.switchType, com.ss.a2is.hud.R.string.title_config_filesystem_enabled,
                com.ss.a2is.hud.R.string.dsec_config_filesystem_enabled,
                (bottomWidgetId != -1).toString(),
                { _, value ->
                    val widgetId = if(java.lang.Boolean.parseBoolean(value)) AppWidgetManager.INVALID_APPWIDGET_ID else -1
                    configurations.bottomWidgetId = widgetId
                    EventBus.getDefault().post(BottomWidgetChangedEvent(widgetId))
                }
        ))

        // Clears everything kept in LaunchAppPrefs and confirms with a toast.
        configs.add(ConfigItem(ConfigItem.textIconType,
            com.ss.a2is.hud.R.string.title_config_clear_default,
            com.ss.a2is.hud.R.string.dsec_config_clear_default,
            "",
            { _, _ ->
                LaunchAppPrefs(requireContext()).clear()
                Toast.makeText(requireContext(), com.ss.a2is.hud.R.string.all_default_cleared, Toast.LENGTH_SHORT).show()
            }
        ))
    }

    /**
     * Shows every registered plugin in a two-column grid; the themes view of the shared layout is
     * hidden here.
     */
    private fun showPluginPicker(list: MutableList<Int>) {
        val dialog = Dialog(requireContext(), com.ss.a2is.hud.R.style.MGDialog)
        dialog.setContentView(com.ss.a2is.hud.R.layout.dialog_select_plugin)
        dialog.show()

        val recyclerView = dialog.findViewById<RecyclerView>(com.ss.a2is.hud.R.id.recyclerView)

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        dialog.findViewById<View>(com.ss.a2is.hud.R.id.themes).visibility = View.GONE


        // The adapter and touch listener both receive the startup id list, so selections made in
        // the grid change the list passed in from addStartupItems.
        val adapter = PluginPickAdapter(list)
        adapter.setNewData(PluginRegistry.getPlugins())

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val space = DisplayUtil.dip2px(requireContext(), 5f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = space.toInt()
                outRect.left = (space / 2).toInt()
                outRect.right = (space / 2).toInt()
            }
        })
        recyclerView.adapter = adapter
        // Every tap is handled by PluginTouchListener, which receives the adapter, the startup
        // list and this fragment.
        recyclerView.addOnItemTouchListener(PluginTouchListener(adapter, list, this))
    }

    /**
     * Below API 11 the older text ClipboardManager stores the plain text; from API 11 on the text
     * goes into a ClipData labelled "text label".
     */
    internal fun copyToClipboard(text: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.text = text
        } else {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            val clip = ClipData.newPlainText("text label", text)
            clipboard.setPrimaryClip(clip)
        }
        // This toast is always shown, so the invite code row, which shows its own copied toast,
        // ends up with two.
        Toast.makeText(requireContext(), "content to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Same dialog as showColorPicker, but the pick goes through onTextColorPicked, which stores
     * the color under the given ColorType.
     */
    private fun showTextColorPicker(index: Int, type: ITextureAris.ColorType) {
        val item = adapter.data[index]
        val builder = com.flask.colorpicker.j.b.s(requireContext())
        builder.h(Integer.parseInt(item.value))
        builder.q(true)
        builder.m(com.ss.a2is.hud.R.string.ok) { dialog, selectedColor, _ ->
            onTextColorPicked(type, item, index, dialog, selectedColor)
        }
        builder.c().show()
    }

    /**
     * Stores the color for its ColorType, posts TextColorChangedEvent with both, then updates and
     * redraws the row.
     */
    private fun onTextColorPicked(type: ITextureAris.ColorType, item: ConfigItem, index: Int, dialog: DialogInterface, selectedColor: Int) {
        configurations.setTextColor(type, selectedColor)
        EventBus.getDefault().post(TextColorChangedEvent(type, selectedColor))
        item.value = selectedColor.toString()
        adapter.notifyItemChanged(index)
        dialog.dismiss()
    }

    private fun ensureLoaded() {}

    /**
     * Posted when the contacts switch is turned off.
     */
    private fun postResetEvent() {
        EventBus.getDefault().post(ContactsDisabledEvent())
    }

    /**
     * Posted when contact permissions are held, either at once or after the permission result.
     */
    private fun postPermissionGrantedNow() {
        EventBus.getDefault().post(ContactsEnabledEvent())
    }

    /**
     * Offers sizes 5 to 14 as strings.
     */
    private fun showTextSizePicker(index: Int, currentSize: Int, titleRes: Int) {
        val selected = currentSize.toString()
        val data = ArrayList<String>(10)
        var j = 0
        while (j < 10) {
            data.add((j + 5).toString())
            j ++
        }

        // For example a current size of 12 sits at position 7; a size outside 5 to 14 gives -1 as
        // the starting position.
        val position = data.indexOf(selected)

        // The wheel's string is parsed back to an int, stored with setTextSize and announced with
        // TextSizeChangedEvent.
        showWheelPicker(index, position, titleRes, data, { newSelected: String ->
            val value = Integer.parseInt(newSelected)
            configurations.setTextSize(value)
            EventBus.getDefault().post(TextSizeChangedEvent(value))
        })
    }

    /**
     * Shows 15 built-in window images plus any custom entries from the stored list in a
     * three-column grid, with an add button for new entries from a plugin or a local image.
     */
    private fun showWindowTypePicker() {

        val windowTypes = listOf(
                "drawable://window_img_1",
                "drawable://window_img_2",
                "drawable://window_img_3",
                "drawable://window_img_4",
                "drawable://window_img_5",
                "drawable://window_img_6",
                "drawable://window_img_7",
                "drawable://window_img_8",
                "drawable://window_img_9",
                "drawable://window_img_10",
                "drawable://window_img_11",
                "drawable://window_img_12",
                "drawable://window_img_13",
                "drawable://window_img_14",
                "drawable://window_img_15"
        )


        val typeString = configurations.windowTypeList
        logDebug("typeListString: $typeString")
        // The stored list is entries joined by ";"; empty pieces are dropped. This list is the
        // current selection and is changed in place by the dialog's handlers.
        val originalTypeList = typeString.split(";").filter {
            it.isNotEmpty()
        }.toMutableList()

        // subtract gives a set, so custom entries keep their order, lose duplicates and leave out
        // anything that is already built in.
        val typeList = originalTypeList.subtract(windowTypes)

        // The grid shows the built-in entries first and then the custom ones.
        val allList = ArrayList<String>(windowTypes)
        allList.addAll(typeList)

        val dialog = Dialog(requireContext(), com.ss.a2is.hud.R.style.MGDialog)
        dialog.setContentView(com.ss.a2is.hud.R.layout.dialog_select_popup_windows)

        val recyclerView = dialog.findViewById<RecyclerView>(com.ss.a2is.hud.R.id.select_popup_window_rv)

        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)

        // The adapter and the touch listener get the same allList and selection list, so both act
        // on the same data.
        val adapter = WindowAdapter(allList, originalTypeList, this)

        recyclerView.addOnItemTouchListener(WindowTouchListener(allList, originalTypeList, this))

        dialog.findViewById<View>(com.ss.a2is.hud.R.id.btn_add).setOnClickListener { view: View -> onWindowAddClick(this, adapter, originalTypeList, view) }

        dialog.show()

        // The adapter is attached 100 ms after the dialog is shown, through a Handler on the
        // current thread.
        Handler().postDelayed({ restoreAdapter(recyclerView, adapter) }, 100)
    }

    /**
     * Like buildConfigJson, but also writes wallpaper, the two plugin slots and consoleWidgetId,
     * and leaves out isSideFolderEnabled and startUpItems. then is called right away with the
     * string.
     */
    private fun exportConfigJson(wallpaper: String, then: (String) -> Unit){
        val jsonObject = JSONObject()
        jsonObject.put("wallpaper", wallpaper)
        jsonObject.put("initText", configurations.initText)
        jsonObject.put("consoleOutput", configurations.consoleOutput)
        jsonObject.put("executingString", configurations.executingString)
        jsonObject.put("textSize", textSizeValue)
        jsonObject.put("colorBase", getTextColorValue(ITextureAris.ColorType.BASE))
        jsonObject.put("colorApp", getTextColorValue(ITextureAris.ColorType.APP))
        jsonObject.put("colorContact", getTextColorValue(ITextureAris.ColorType.CONTACT))
        jsonObject.put("colorPipe", getTextColorValue(ITextureAris.ColorType.PIPE))
        jsonObject.put("colorTheme", getTextColorValue(ITextureAris.ColorType.THEME))

        jsonObject.put("keyboardLayout", configurations.keyboardLayout)
        jsonObject.put("keyboardButtonColor", keyboardButtonColorValue)
        jsonObject.put("keyboardBackground", keyboardBackgroundValue)
        jsonObject.put("keyboardTextColor", keyboardTextColorValue)
        jsonObject.put("InputMethod", inputMethodIndex)


        jsonObject.put("keyboardStyle", keyboardStyleValue)
        jsonObject.put("displaySymbols", configurations.displaySymbols())
        jsonObject.put("showPlugins", configurations.showPlugins())
        jsonObject.put("consoleStyle", configurations.consoleStyle)
        jsonObject.put("consoleBarColor", getTextColorValue(ITextureAris.ColorType.TERMINAL_BAR))
        jsonObject.put("consoleBackgroundColor", getTextColorValue(ITextureAris.ColorType.TERMINAL_BACKGROUND))
        jsonObject.put("terminalTypeface", configurations.getTerminalTypeface(ConsoleConfig().typeface))

        // Plugin slots 1 and 2 are read from PluginSettings and exported as p_slot1 and p_slot2.
        val settings = PluginSettings(requireContext())
        jsonObject.put("p_slot1", settings.getSlot(1))
        jsonObject.put("p_slot2", settings.getSlot(2))
        jsonObject.put("consoleWidgetId", configurations.consoleWidgetId)

        then(jsonObject.toString())
    }

    /**
     * Opens UploadThemeActivity with this fragment's arguments and the server flag, then exports
     * the current settings; by default the JSON is copied to the clipboard.
     */
    private fun uploadTheme(isTest: Boolean, onDone: (String) -> Unit = {
        copyToClipboard(it)
    }) {
        requireContext().startActivity(Intent(requireContext(), UploadThemeActivity::class.java).putExtras(requireArguments())
            .putExtra("isTestServer", isTest)
        )
        // Falls back to the default wallpaper when AppPrefs has none stored for this package.
        exportConfigJson(appSettings.getWallpaper(requireContext().packageName) ?: defaultConfig.wallpaper, onDone)
    }

    /**
     * Uploads the settings into the account's configs field; the progress dialog cannot be
     * cancelled and SyncSaveCallback receives it together with index and then. user must be
     * non-null.
     */
    internal fun syncConfigs(index: Int, then: (Boolean) -> Unit = {}) {
        val progressDialog = ProgressDialogs.ProgressDialogFactory.show(requireContext(), getString(com.ss.a2is.hud.R.string.syncing), getString(com.ss.a2is.hud.R.string.loading_in_progress))
        progressDialog.setCancelable(false)

        val wallpaper = appSettings.getWallpaper(requireContext().packageName)
        exportConfigJson(wallpaper ?: defaultConfig.wallpaper) { configJson ->
            val json = try {
                JSONObject(user!!.configs)
            } catch (e: Exception) {
                JSONObject()
            }
            // Only this package's entry is replaced; entries under other package names are kept,
            // and applyUserConfigsNow reads this layout back.
            json.put(requireContext().packageName, JSONObject(configJson))
            val configsString = json.toString()

            // The save targets the existing "Users" record with the user's id and writes only the
            // configs field.
            val userObject = LeanCloudObject()
            userObject.setName("Users")
            userObject.setObjectId(user!!.id)
            userObject.put("configs", configsString)
            userObject.save(SyncSaveCallback(this, configsString, index, progressDialog, then))
        }
    }

    /**
     * Offers two ways to add a window entry: from a plugin or from a local image; both change the
     * shared selection list and the grid adapter.
     */
    private fun onWindowAddClick(fragment: ConfigFragment, adapter: WindowAdapter, selected: MutableList<String>, view: View) {
        val selectDialog = Dialog(fragment.requireContext(), com.ss.a2is.hud.R.style.MGDialog)
        selectDialog.setContentView(com.ss.a2is.hud.R.layout.dialog_select_popup_windows_add_from)
        selectDialog.show()
        selectDialog.findViewById<View>(com.ss.a2is.hud.R.id.btn_from_plugin).setOnClickListener { pluginView -> showPluginPopup(selectDialog, fragment, adapter, selected, pluginView) }
        selectDialog.findViewById<View>(com.ss.a2is.hud.R.id.btn_local_file).setOnClickListener { pickView -> pickLocalImage(selectDialog, fragment, selected, adapter, pickView) }
    }

    /**
     * Closes the choice dialog and lists all registered plugins with their lock layer hidden.
     */
    private fun showPluginPopup(selectDialog: Dialog, fragment: ConfigFragment, windowAdapter: WindowAdapter, selected: MutableList<String>, view: View) {
        selectDialog.dismiss()

        val pluginDialog = Dialog(fragment.requireContext(), com.ss.a2is.hud.R.style.MGDialog)
        pluginDialog.setContentView(com.ss.a2is.hud.R.layout.dialog_select_popup_windows_from_plugin)

        val recyclerView = pluginDialog.findViewById<RecyclerView>(com.ss.a2is.hud.R.id.select_plugins_rv)

        recyclerView.layoutManager = GridLayoutManager(fragment.requireContext(), 3)

        val list = PluginRegistry.getPlugins()

        recyclerView.adapter = object : BaseQuickAdapter<PluginObj, BaseViewHolder>(com.ss.a2is.hud.R.layout.item_plugin_preview, list) {
            override fun convert(helper: BaseViewHolder, item: PluginObj) {
                helper.setVisible(com.ss.a2is.hud.R.id.layer_locked, false)
                helper.setImageResource(com.ss.a2is.hud.R.id.preview_image, item.drawable)
            }
        }

        recyclerView.addOnItemTouchListener(object : OnItemClickListener(){
            override fun onSimpleItemClick(adpt: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val plugin = adpt.getItem(i) as PluginObj

                val windowType = "plugin://show?drawable=${plugin.drawable}&widgetId=${plugin.widgetId}"

                windowAdapter.addData(windowType)
                selected.add(windowType)

                // The entry is shown in the grid, added to the selection and stored, and then
                // posted with a leading "+" in a TextValueHolder.
                fragment.configurations.addWindowTypeList(windowType)

                EventBus.getDefault().post(TextValueHolder("+$windowType"))

                pluginDialog.dismiss()
            }
        })

        pluginDialog.show()
    }

    /**
     * Closes the choice dialog, creates the picker through g.e.a.a.a and keeps it on the fragment
     * so onActivityResult can reach it.
     */
    private fun pickLocalImage(selectDialog: Dialog, fragment: ConfigFragment, selected: MutableList<String>, windowAdapter: WindowAdapter, view: View) {
        selectDialog.dismiss()

        fragment.imagePicker = g.e.a.a.a(fragment.activity)
        fragment.imagePicker!!.r(false)
        fragment.imagePicker!!.s(false)

        fragment.imagePicker!!.q(object : g.e.a.a.b.b {
            override fun onError(message: String?) {
                fragment.logDebug("onImagesChosenError: $message")
            }
            override fun a(list: List<ChosenImage>?) {
                fragment.logDebug("onImagesChosen: " + (list?.size ?: "null"))
                // Only the first chosen image is used, and an empty or null value is ignored.
                if(list != null && list.isNotEmpty()) {
                    var url = list[0].i()
                    if (url != null && url.isNotEmpty()) {
                        if (!url.contains("://")) {
                            url = "file://$url"
                        }

                        selected.add(url)

                        fragment.configurations.addWindowTypeList(url)

                        EventBus.getDefault().post(TextValueHolder("+$url"))

                        windowAdapter.addData(url)
                    }
                }
            }
        })

        fragment.imagePicker!!.n()
    }

    /**
     * Attaches the window adapter once the delayed post in showWindowTypePicker runs.
     */
    private fun restoreAdapter(recyclerView: RecyclerView, adapter: WindowAdapter) {
        recyclerView.adapter = adapter
    }

    /**
     * Starts a purchase from the config screen using the billing manager built in buildSettings.
     */
    override fun onGoPremium() {
        // After the purchase flow, any result other than the three purchase or points states shows
        // EarnPointsDialog, but only when the remote flag allows it.
        val onResultAction: (BillingService.PurchaseState) -> Unit = { status ->
            if(status != BillingService.PurchaseState.PURCHASED_SINGLE
                && status != BillingService.PurchaseState.PURCHASED_VIP
                && status != BillingService.PurchaseState.EARN_POINTS
                && RemoteConfigManager().getBoolean(RemoteConfigManager.displayEarnPointsDialog)
            )
                EarnPointsDialog(requireActivity(), "config", EarnPointsDialog.defaultMode()).show()
        }

        // A remote goPremiumVersion of 3 uses subscription billing; any other value uses in-app
        // billing, with the same callback and source.
        if(RemoteConfigManager().getInt(RemoteConfigManager.goPremiumVersion) == 3){
            SubscriptionBilling(
                requireActivity(),
                billing,
                source = "config"
            ).apply {
                this.setCallback(onResultAction)
            }.start()
        }else {
            InAppBilling(
                requireActivity(),
                billing,
                source = "config"
            ).apply {
                this.setCallback(onResultAction)
            }.start()
        }
    }

    /**
     * Builds the change-detection snapshot. onViewCreated and handleBackPressed both call this
     * same method with keys added in the same order, so comparing the two strings shows whether
     * any value changed.
     */
    fun buildConfigJson(): String {
        val jsonObject = JSONObject()

        jsonObject.put("initText", configurations.initText)
        jsonObject.put("consoleOutput", configurations.consoleOutput)
        jsonObject.put("executingString", configurations.executingString)
        jsonObject.put("textSize", textSizeValue)
        jsonObject.put("colorBase", getTextColorValue(ITextureAris.ColorType.BASE))
        jsonObject.put("colorApp", getTextColorValue(ITextureAris.ColorType.APP))
        jsonObject.put("colorContact", getTextColorValue(ITextureAris.ColorType.CONTACT))
        jsonObject.put("colorPipe", getTextColorValue(ITextureAris.ColorType.PIPE))
        jsonObject.put("colorTheme", getTextColorValue(ITextureAris.ColorType.THEME))

        jsonObject.put("keyboardLayout", configurations.keyboardLayout)
        jsonObject.put("keyboardButtonColor", keyboardButtonColorValue)
        jsonObject.put("keyboardBackground", keyboardBackgroundValue)
        jsonObject.put("keyboardTextColor", keyboardTextColorValue)
        jsonObject.put("InputMethod", inputMethodIndex)


        jsonObject.put("keyboardStyle", keyboardStyleValue)
        jsonObject.put("displaySymbols", configurations.displaySymbols())
        jsonObject.put("showPlugins", configurations.showPlugins())
        jsonObject.put("consoleStyle", configurations.consoleStyle)
        jsonObject.put("consoleBarColor", getTextColorValue(ITextureAris.ColorType.TERMINAL_BAR))
        jsonObject.put("consoleBackgroundColor", getTextColorValue(ITextureAris.ColorType.TERMINAL_BACKGROUND))
        jsonObject.put("terminalTypeface", configurations.getTerminalTypeface(ConsoleConfig().typeface))

        // The side folder flag is written only when it differs from its resource default.
        if(configurations.isSideFolderEnabled != requireContext().resources.getBoolean(com.ss.a2is.hud.R.bool.df_isSideFolderEnabled)) {
            jsonObject.put("isSideFolderEnabled", configurations.isSideFolderEnabled)
        }
        // Startup items are written only when some are set, so an empty list adds no key.
        val startup = configurations.startUpItems
        if(startup.isNotEmpty()){
            jsonObject.put("startUpItems", startup)
        }

        return jsonObject.toString()
    }

    /**
     * Other request codes only go to the superclass; results for 3111 are also passed to the
     * stored picker, and nothing happens if no picker was created.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // request code used by the image picker
        if (requestCode == 3111) {
            imagePicker?.t(intent)
        }
    }

    /**
     * Inflates the layout that holds the settings list, the theme strip and the campaign card.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.ss.a2is.hud.R.layout.fragment_configurations, viewGroup, false)
    }

    /**
     * Pairs with the register call in onViewCreated, so events stop reaching this fragment once
     * its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Forwards the pause to the billing manager created in buildSettings.
     */
    override fun onPause() {
        super.onPause()

        billing.onPause()
    }

    /**
     * Premium changes arriving on the EventBus refresh the flag and the list.
     */
    @Subscribe
    fun onPremiumChange(event: Toggle) {
        refreshPremiumState(event.enabled)
    }

    /**
     * The enabled event is posted only when every result is granted and the request code is 0.
     * With an empty grantResults array the loop does not run and result stays true.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var result = true
        for (grant in grantResults) {
            result = result and (grant == PackageManager.PERMISSION_GRANTED)
        }

        if (result && requestCode == 0) {
            postPermissionGrantedNow()
        }
    }


    /**
     * Forwards the resume to billing, then re-reads the unlocked items.
     */
    override fun onResume() {
        super.onResume()
        billing.onResume()

        // The adapter is updated only when the unlocked-items string differs from the last one
        // seen.
        val last = lastUnlockedItems
        lastUnlockedItems = appSettings.unlockedItems
        logDebug("unlocked items: $lastUnlockedItems")
        if (last != lastUnlockedItems) {
            adapter.setUnlockedItems(lastUnlockedItems)
        }
    }

    /**
     * Replaces the stored user with the one in the event.
     */
    @Subscribe
    fun onUserLogin(event: UserLoginEvent){
        this.user = event.user

        // The pending action runs only with a signed-in user and is then cleared; an event with a
        // null user keeps it waiting.
        if(this.user != null){
            pendingAction?.invoke()
            pendingAction = null
        }
    }

    /**
     * Setup order: user, EventBus registration, prefs, configs, adapter, optional campaign and
     * themes, rows, and finally the JSON snapshot.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AdEventLogger.logAdEvent(requireContext(), "config_show")

        userManager = UserManager(requireContext())
        this.user = userManager.user

        // Registered here and unregistered in onDestroyView, so login and premium events are only
        // received while the view exists.
        EventBus.getDefault().register(this)

        appSettings = AppPrefs(requireContext())
        // The premium flag from AppPrefs decides whether the adapter starts unlocked and which
        // account rows are built.
        isPremium = appSettings.isPremiumVip
        configurations = InternalConfigs(requireContext(), requireContext().packageName)

        lastUnlockedItems = appSettings.unlockedItems

        // The adapter has to exist before buildSettings and the row helpers, which read and edit
        // adapter.data.
        adapter = ConfigAdapter(requireContext(), isPremium, lastUnlockedItems, this)

        // Taken before any row can change the style, so handleBackPressed sees the value from when
        // the page opened.
        savedConsoleStyle = configurations.consoleStyle

        // Missing arguments or a missing "config" key both mean page 0, the full settings list.
        var config = 0
        val args = arguments
        if(args != null){
            config = args.getInt("config", 0)
        }

        // Only page 0 shows the campaign card and, if the per-country flag allows it (default
        // true), the theme strip; other pages hide the theme group.
        if(config == 0){
            setupCampaignCard()

            if(RemoteConfigManager().getBooleanByCountry(requireContext(), "show_themes_in_config", true)) {
                setupThemes()
            }else{
                config_themes_group.visibility = View.GONE
            }
        }else{
            config_themes_group.visibility = View.GONE
        }

        // Rows are built after setupThemes, so billing is assigned here before any theme click can
        // read it.
        buildSettings(config)

        // Taken last, after every setup step, so it records the settings as they were when the
        // page opened.
        initialConfig = buildConfigJson()
    }


    /**
     * Leaving the page decides how changes made here are applied before the usual back handling
     * runs.
     */
    override fun handleBackPressed(): Boolean {
        // A changed console style posts RestartEvent and skips restoring the snapshot.
        if(savedConsoleStyle != configurations.consoleStyle) {
            EventBus.getDefault().post(RestartEvent())
        }else {
            // Otherwise the current JSON is rebuilt, and if it differs from the opening snapshot,
            // restoreTheme is called with that snapshot.
            val currentConfig = buildConfigJson()
            if (initialConfig != currentConfig) {
                // the configs were changed on this page
                configurations.restoreTheme(initialConfig)
            }
        }
        return super.handleBackPressed()
    }
}
