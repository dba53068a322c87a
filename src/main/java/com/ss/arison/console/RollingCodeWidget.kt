/*
 * Shows a fixed block of server-config and boot-log text as a vertical list that advances one row
 * at a time. The text is split into lines that back a RecyclerView adapter, which getView builds
 * once. enter starts a Runnable that reposts itself on a Handler every 80 ms, moving a shared
 * position counter and scrolling the list, and wrapping back after the last line. onDestroy
 * removes the pending callback, which is the only thing that stops the loop. If enter runs before
 * getView, the counter still advances but the scroll calls are skipped while recyclerView is null.
 */
package com.ss.arison.console

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.views.HtmlText

class RollingCodeWidget : ArisWidget() {
	
	/**
	 * Display text only; nothing parses it. Some rows carry HTML entities such as &lt; and &quot;,
	 * and each row goes through HtmlText.fromHtml when it is bound. The second half repeats the
	 * boot-log block of the first half line for line.
	 */
	private val configText = "\tinclude mime.types;\n" +
			"	default_type application/octet-stream;\n" +
			"	access_log /var/log/nginx/access.log;\n" +
			"	error_log /var/log/nginx/error.log warn;\n" +
			"	ssl_session_timeout 1d;\n" +
			"	ssl_session_cache shared:SSL:10m;\n" +
			"	ssl_session_tickets off;\n" +
			"	ssl_dhparam /etc/nginx/dhparam.pem;\n" +
			"	ssl_protocols TLSv1.2 TLSv1.3;\n" +
			"	ssl_ciphers ECDHE-ECDSA-AES128-GCM-SHA256:\n" +
			"ECDHE-RSA-AES128-GCM-SHA256:ECDHE-ECDSA-AES256-GCM-SHA384:\n" +
			"ECDHE-RSA-AES256-GCM-SHA384:ECDHE-ECDSA-CHACHA20-POLY1305:\n" +
			"ECDHE-RSA-CHACHA20-POLY1305:DHE-RSA-AES128-GCM-SHA256:DHE-RSA-AES256-GCM-SHA384;\n" +
			"	ssl_stapling on;\n" +
			"	ssl_stapling_verify on;\n" +
			"	resolver 1.1.1.1 1.0.0.1 8.8.8.8 8.8.4.4 208.67.222.222 208.67.220.220 valid=60s;\n" +
			"	resolver_timeout 2s;\n" +
			"	include /etc/nginx/conf.d/*.conf;\n" +
			"	include /etc/nginx/sites-enabled/*;\n" +
			"\n" +
			"server {\n" +
			"	listen 443 ssl http2;\n" +
			"	listen [::]:443 ssl http2;\n" +
			"	server_name example.com;\n" +
			"	set \$base /var/www/example.com;\n" +
			"	root \$base/public;\n" +
			"	return 301 https://example.com\$request_uri;\n" +
			"vm_page_bootstrap: 987323 free pages and 53061 wired pages\n" +
			"kext submap [0xffffff7f8072e000 - 0xffffff8000000000], kernel text [0xffffff8000200000 - 0xffffff800072e000]\n" +
			"zone leak detection enabled\n" +
			"standard timeslicing quantum is 10000 us\n" +
			"mig_table_max_displ = 72\n" +
			"TSC Deadline Timer supported and enabled\n" +
			"eDEXACPICPU: ProcessorId=1 LocalApicId=0 Enabled\n" +
			"eDEXACPICPU: ProcessorId=2 LocalApicId=2 Enabled\n" +
			"eDEXACPICPU: ProcessorId=3 LocalApicId=1 Enabled\n" +
			"eDEXACPICPU: ProcessorId=4 LocalApicId=3 Enabled\n" +
			"eDEXACPICPU: ProcessorId=5 LocalApicId=255 Disabled\n" +
			"eDEXACPICPU: ProcessorId=6 LocalApicId=255 Disabled\n" +
			"eDEXACPICPU: ProcessorId=7 LocalApicId=255 Disabled\n" +
			"eDEXACPICPU: ProcessorId=8 LocalApicId=255 Disabled\n" +
			"calling mpo_policy_init for TMSafetyNet\n" +
			"Security policy loaded: Safety net for Rollback (TMSafetyNet)\n" +
			"calling mpo_policy_init for Sandbox\n" +
			"Security policy loaded: Seatbelt sandbox policy (Sandbox)\n" +
			"calling mpo_policy_init for Quarantine\n" +
			"Security policy loaded: Quarantine policy (Quarantine)\n" +
			"Copyright (c) 1982, 1986, 1989, 1991, 1993, 2015\n" +
			"The Regents of the University of Adelaide. All rights reserved.\n" +
			"\n" +
			"HN_ Framework successfully initialized\n" +
			"using 16384 buffer headers and 10240 cluster IO buffer headers\n" +
			"IOAPIC: Version 0x20 Vectors 64:87\n" +
			"ACPI: System State [S0 S3 S4 S5] (S3)\n" +
			"PFM64 0xf10000000, 0xf0000000\n" +
			"[ PCI configuration begin ]\n" +
			"eDEXIntelCPUPowerManagement: Turbo Ratios 0046\n" +
			"eDEXIntelCPUPowerManagement: (built 13:08:12 Jun 18 2011) initialization complete\n" +
			"console relocated to 0xf10000000\n" +
			"PCI configuration changed (bridge=16 device=4 cardbus=0)\n" +
			"[ PCI configuration end, bridges 12 devices 16 ]\n" +
			"mbinit: done [64 MB total pool size, (42/21) split]\n" +
			"Pthread support ABORTS when sync kernel primitives misused\n" +
			"com.eDEX.eDEXFSCompressionTypeZlib kmod start\n" +
			"com.eDEX.eDEXTrololoBootScreen kmod start\n" +
			"com.eDEX.eDEXFSCompressionTypeZlib load succeeded\n" +
			"com.eDEX.eDEXFSCompressionTypeDataless load succeeded\n" +
			"\n" +
			"eDEXIntelCPUPowerManagementClient: ready\n" +
			"BTCOEXIST off\n" +
			"wl0: Broadcom BCM4331 802.11 Wireless Controller\n" +
			"5.100.98.75\n" +
			"\n" +
			"FireWire (OHCI) Lucent ID 5901 built-in now active, GUID c82a14fffee4a086; max speed s800.\n" +
			"rooting via boot-uuid from /chosen: F5670083-AC74-33D3-8361-AC1977EE4AA2\n" +
			"Waiting on &lt;dict ID=&quot;0&quot;&gt;&lt;key&gt;IOProviderClass&lt;/key&gt;&lt;string ID=&quot;1&quot;&gt;\n" +
			"IOResources&lt;/string&gt;&lt;key&gt;IOResourceMatch&lt;/key&gt;&lt;string ID=&quot;2&quot;&gt;boot-uuid-media&lt;/string&gt;&lt;/dict&gt;\n" +
			"Got boot device = IOService:/eDEXACPIPlatformExpert/PCI0@0/eDEXACPIPCI/SATA@1F,2/\n" +
			"eDEXIntelPchSeriesAHCI/PRT0@0/IOAHCIDevice@0/eDEXAHCIDiskDriver/AliceI@sTheBestDriverIOAHCIBlockStorageDevice/IOBlockStorageDriver/\n" +
			"eDEX SSD TS128C Media/IOGUIDPartitionScheme/Customer@2\n" +
			"BSD root: disk0s2, major 14, minor 2\n" +
			"Kernel is LP64\n" +
			"IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
			"IOThunderboltSwitch::i2cWriteDWord - status = 0x00000000\n" +
			"IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
			"IOThunderboltSwitch::i2cWriteDWord - status = 0xe00002ed\n" +
			"eDEXUSBMultitouchDriver::checkStatus - received Status Packet, Payload 2: device was reinitialized\n" +
			"BobIsAScrub::checkstatus - true, Bob::Scrub\n" +
			"[IOBluetoothHCIController::setConfigState] calling registerService\n" +
			"AirPort_Brcm4331: Ethernet address e4:ce:8f:46:18:d2\n" +
			"IO80211Controller::dataLinkLayerAttachComplete():  adding eDEXEFINVRAM notification\n" +
			"IO80211Interface::efiNVRAMPublished():\n" +
			"Created virtif 0xffffff800c32ee00 p2p0\n" +
			"BCM5701Enet: Ethernet address c8:2a:14:57:a4:7a\n" +
			"Previous Shutdown Cause: 3\n" +
			"NTFS driver 3.8 [Flags: R/W].\n" +
			"NTFS volume name BOOTCAMP, version 3.1.\n" +
			"DSMOS has arrived\n" +
			"en1: 802.11d country code set to &#039;US&#039;.\n" +
			"en1: Supported channels 1 2 3 4 5 6 7 8 9 10 11 36 40 44 48 52 56 60 64 100 104 108 112 116 120 124 128 132 136 140 149 153 157 161 165\n" +
			"m_thebest\n" +
			"MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4  MAC AUTH succeeded\n" +
			"MacAuthEvent en1   Auth result for: 00:60:64:1e:e9:e4 Unsolicited  Auth\n" +
			"wlEvent: en1 en1 Link UP\n" +
			"AirPort: Link Up on en1\n" +
			"en1: BSSID changed to 00:60:64:1e:e9:e4\n" +
			"virtual bool IOHIDEventSystemUserClient::initWithTask(task*, void*, UInt32):\n" +
			"Client task not privileged to open IOHIDSystem for mapping memory (e00002c1)\n" +
			"vm_page_bootstrap: 987323 free pages and 53061 wired pages\n" +
			"kext submap [0xffffff7f8072e000 - 0xffffff8000000000], kernel text [0xffffff8000200000 - 0xffffff800072e000]\n" +
			"zone leak detection enabled\n" +
			"standard timeslicing quantum is 10000 us\n" +
			"mig_table_max_displ = 72\n" +
			"TSC Deadline Timer supported and enabled\n" +
			"eDEXACPICPU: ProcessorId=1 LocalApicId=0 Enabled\n" +
			"eDEXACPICPU: ProcessorId=2 LocalApicId=2 Enabled\n" +
			"eDEXACPICPU: ProcessorId=3 LocalApicId=1 Enabled\n" +
			"eDEXACPICPU: ProcessorId=4 LocalApicId=3 Enabled\n" +
			"eDEXACPICPU: ProcessorId=5 LocalApicId=255 Disabled\n" +
			"eDEXACPICPU: ProcessorId=6 LocalApicId=255 Disabled\n" +
			"eDEXACPICPU: ProcessorId=7 LocalApicId=255 Disabled\n" +
			"eDEXACPICPU: ProcessorId=8 LocalApicId=255 Disabled\n" +
			"calling mpo_policy_init for TMSafetyNet\n" +
			"Security policy loaded: Safety net for Rollback (TMSafetyNet)\n" +
			"calling mpo_policy_init for Sandbox\n" +
			"Security policy loaded: Seatbelt sandbox policy (Sandbox)\n" +
			"calling mpo_policy_init for Quarantine\n" +
			"Security policy loaded: Quarantine policy (Quarantine)\n" +
			"Copyright (c) 1982, 1986, 1989, 1991, 1993, 2015\n" +
			"The Regents of the University of Adelaide. All rights reserved.\n" +
			"\n" +
			"HN_ Framework successfully initialized\n" +
			"using 16384 buffer headers and 10240 cluster IO buffer headers\n" +
			"IOAPIC: Version 0x20 Vectors 64:87\n" +
			"ACPI: System State [S0 S3 S4 S5] (S3)\n" +
			"PFM64 0xf10000000, 0xf0000000\n" +
			"[ PCI configuration begin ]\n" +
			"eDEXIntelCPUPowerManagement: Turbo Ratios 0046\n" +
			"eDEXIntelCPUPowerManagement: (built 13:08:12 Jun 18 2011) initialization complete\n" +
			"console relocated to 0xf10000000\n" +
			"PCI configuration changed (bridge=16 device=4 cardbus=0)\n" +
			"[ PCI configuration end, bridges 12 devices 16 ]\n" +
			"mbinit: done [64 MB total pool size, (42/21) split]\n" +
			"Pthread support ABORTS when sync kernel primitives misused\n" +
			"com.eDEX.eDEXFSCompressionTypeZlib kmod start\n" +
			"com.eDEX.eDEXTrololoBootScreen kmod start\n" +
			"com.eDEX.eDEXFSCompressionTypeZlib load succeeded\n" +
			"com.eDEX.eDEXFSCompressionTypeDataless load succeeded\n" +
			"\n" +
			"eDEXIntelCPUPowerManagementClient: ready\n" +
			"BTCOEXIST off\n" +
			"wl0: Broadcom BCM4331 802.11 Wireless Controller\n" +
			"5.100.98.75\n" +
			"\n" +
			"FireWire (OHCI) Lucent ID 5901 built-in now active, GUID c82a14fffee4a086; max speed s800.\n" +
			"rooting via boot-uuid from /chosen: F5670083-AC74-33D3-8361-AC1977EE4AA2\n" +
			"Waiting on &lt;dict ID=&quot;0&quot;&gt;&lt;key&gt;IOProviderClass&lt;/key&gt;&lt;string ID=&quot;1&quot;&gt;\n" +
			"IOResources&lt;/string&gt;&lt;key&gt;IOResourceMatch&lt;/key&gt;&lt;string ID=&quot;2&quot;&gt;boot-uuid-media&lt;/string&gt;&lt;/dict&gt;\n" +
			"Got boot device = IOService:/eDEXACPIPlatformExpert/PCI0@0/eDEXACPIPCI/SATA@1F,2/\n" +
			"eDEXIntelPchSeriesAHCI/PRT0@0/IOAHCIDevice@0/eDEXAHCIDiskDriver/AliceI@sTheBestDriverIOAHCIBlockStorageDevice/IOBlockStorageDriver/\n" +
			"eDEX SSD TS128C Media/IOGUIDPartitionScheme/Customer@2\n" +
			"BSD root: disk0s2, major 14, minor 2\n" +
			"Kernel is LP64\n"
	
	/**
	 * Splitting on newline keeps empty entries, so blank lines become blank rows and the trailing
	 * newline adds one empty last row. This list is handed to the adapter as its data, and its
	 * size sets where ScrollTask wraps.
	 */
	val lines: List<String> = configText.split("\n").toList()
	/**
	 * The row index that position starts from and returns to after each wrap. It must stay below
	 * lines.size, or every tick would wrap at once.
	 */
	private val loopStart = 40
	/**
	 * Milliseconds between ticks, about 12.5 rows per second.
	 */
	private val delay = 80L
	
	/**
	 * Created lazily by getView and kept for the widget's life. It is null until then, so
	 * ScrollTask's safe-call scrolls do nothing before the view exists.
	 */
	private var recyclerView: RecyclerView? = null
	/**
	 * The index of the row last scrolled to, shared across ScrollTask ticks. It starts at
	 * loopStart, so the first tick moves to row 41.
	 */
	var position = loopStart
	/**
	 * The adapter reads this each time a row is bound, not when the colour is set.
	 */
	private var textColor = Color.WHITE
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the widget, so
	 * every tick runs on that thread. That thread must have a Looper, or construction throws.
	 */
	private val handler = Handler()
	
	// Scrolls one line further each tick and jumps back to the top after the last line.
	private inner class ScrollTask : Runnable {
		
		// Trace with loopStart 40: position goes 41, 42, and so on until it reaches lines.size. It
		// then resets to 40 while the view scrolls to row 0, and the next tick sets 41 and scrolls
		// there. scrollToPosition jumps to bring the row into view rather than scrolling smoothly.
		override fun run() {
			position++
			if (position >= lines.size) {
				position = loopStart
				recyclerView?.scrollToPosition(0)
			} else {
				recyclerView?.scrollToPosition(position)
			}
			// Reposting itself keeps the loop running with no end condition; only removeCallbacks
			// in onDestroy ends it.
			handler.postDelayed(this, delay)
		}
	}
	
	private val scrollTask = ScrollTask()
	
	@SuppressLint("ClickableViewAccessibility")
	override fun getView(parent: ViewGroup): View {
		// The list is built once, and later calls return the same RecyclerView. The layout
		// resource must have a RecyclerView as its root, or the cast throws ClassCastException.
		if (recyclerView == null) {
			
			recyclerView =
				LayoutInflater.from(context).inflate(LayoutRes.layout_widget_rolling_code, parent, false) as RecyclerView
			
			// Top-to-bottom, non-reversed order, so the adapter position of a row equals its index
			// in lines, which is what ScrollTask's indices rely on.
			recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			
			// The adapter wraps the lines list directly, with no copy made here, so row count and
			// content follow lines.
			recyclerView!!.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(LayoutRes.item_rolling_code_widget, lines) {
				override fun convert(helper: BaseViewHolder, item: String) {
					// The colour is applied on every bind, so recycled views never keep the colour
					// from a previous binding.
					helper.setTextColor(ViewIds.codeLine, textColor)
					helper.setText(ViewIds.codeLine, HtmlText.fromHtml(item))
				}
			}
		}
		
		// Non-null here because the branch above has assigned it, whether on this call or an
		// earlier one.
		return recyclerView!!
	}
	
	/**
	 * Only rows bound after this call pick up the new colour, because nothing here asks the
	 * adapter to rebind rows already on screen.
	 */
	override fun setTextColor(color: Int) {
		this.textColor = color
	}
	
	override fun enter(then: () -> Unit, reset: Boolean) {
		// Runs the first tick synchronously, which also schedules the next tick. It then calls
		// then at once rather than waiting for any scrolling; the reset flag is not read.
		scrollTask.run()
		then()
	}
	
	override fun onDestroy() {
		super.onDestroy()
		// Removing the pending scrollTask stops the self-reposting loop. Without it, the Handler
		// would keep running ticks and holding a reference to this widget after destruction.
		handler.removeCallbacks(scrollTask)
	}
}
