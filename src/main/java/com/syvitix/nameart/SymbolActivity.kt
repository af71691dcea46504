/*
 * Shows a grid of symbol images for one category and hands the tapped image's drawable ID back
 * through the shared ShareDialogs fields before finishing. onCreate inflates the layout. When
 * restartIfNoStoragePermission returns true it calls loadWithAd, which either calls loadFromIntent
 * at once or only from an interstitial's callback. loadFromIntent binds the title, back button and
 * grid, maps the string "position" extra to one drawable array, and passes it to showImages to
 * fill SymbolAdapter. onCreate also uses purchase status and a validated-network test to decide
 * whether to show the gift animation, preload an interstitial and put a native ad in the banner
 * frame.
 */
package com.syvitix.nameart

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads.core.helper.lib.GiftAdHelper
import app.ads.core.helper.lib.InterstitialAdHelper
import app.ads.core.helper.lib.NativeAdSize
import app.ads.core.helper.lib.NativeAdHelper
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvitix.nameart.adapter.SymbolAdapter
import com.syvitix.nameart.model.LabelHolder
import com.syvitix.nameart.share.AdGate
import com.syvitix.nameart.share.ShareDialogs

/**
 * Listens for clicks only to serve the back image; onClick ignores every other view.
 */
class SymbolActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned only in loadFromIntent, which also registers this activity as its click listener,
     * so onClick cannot run before this is set.
     */
    private lateinit var backImage1: ImageView
    /**
     * Stays null until loadFromIntent looks it up; showImages relies on that lookup having run
     * first.
     */
    private var gridView: GridView? = null
    /**
     * Receives the "symbol" extra, which may be null, and passes it to the view unchanged.
     */
    private lateinit var titleName: TextView

    /**
     * Replaced by a new adapter on every showImages call.
     */
    private lateinit var adapter: SymbolAdapter
    /**
     * Single list instance reused across calls: showImages clears and refills it, and the adapter
     * is given this same list.
     */
    private val labelHolders = mutableListOf<LabelHolder>()

    /**
     * Visible only when isPurchased is true and the network test passes; otherwise set to GONE.
     */
    private lateinit var llGift: LinearLayout
    /**
     * Holds the native ad; hidden unless an ad load is started.
     */
    private lateinit var flBanner: FrameLayout

    /**
     * Selected by position "17"; 21 entries. In every array, the order sets grid order, so grid
     * position i returns element i.
     */
    private var cool = arrayOf<Int>(
        R.drawable.cool1, R.drawable.cool2, R.drawable.cool3, R.drawable.cool4, R.drawable.cool5,
        R.drawable.cool6, R.drawable.cool7, R.drawable.cool8,
        R.drawable.cool9, R.drawable.cool10, R.drawable.cool11, R.drawable.cool12,
        R.drawable.cool13, R.drawable.cool14, R.drawable.cool15,
        R.drawable.cool16, R.drawable.cool17, R.drawable.cool18,
        R.drawable.cool19, R.drawable.cool20, R.drawable.cool21
    )

    /**
     * Selected by position "18"; 25 entries.
     */
    private var heart = arrayOf<Int>(
        R.drawable.heart_1, R.drawable.heart_2, R.drawable.heart_3, R.drawable.heart_4,
        R.drawable.heart_5, R.drawable.heart_6, R.drawable.heart_7, R.drawable.heart_8,
        R.drawable.heart_9, R.drawable.heart_10, R.drawable.heart_11, R.drawable.heart_12,
        R.drawable.heart_13, R.drawable.heart_14, R.drawable.heart_15,
        R.drawable.heart_16, R.drawable.heart_17, R.drawable.heart_18,
        R.drawable.heart_19, R.drawable.heart_20, R.drawable.heart_21, R.drawable.heart_22,
        R.drawable.heart_23, R.drawable.heart_24, R.drawable.heart_25,
    )

    /**
     * Selected by position "20"; 25 entries.
     */
    private var christmas = arrayOf<Int>(
        R.drawable.christmas1,
        R.drawable.christmas2,
        R.drawable.christmas3,
        R.drawable.christmas4,
        R.drawable.christmas5,
        R.drawable.christmas6,
        R.drawable.christmas7,
        R.drawable.christmas8,
        R.drawable.christmas9,
        R.drawable.christmas10,
        R.drawable.christmas11,
        R.drawable.christmas12,
        R.drawable.christmas13,
        R.drawable.christmas14,
        R.drawable.christmas15,
        R.drawable.christmas16,
        R.drawable.christmas17,
        R.drawable.christmas18,
        R.drawable.christmas19,
        R.drawable.christmas20,
        R.drawable.christmas21,
        R.drawable.christmas22,
        R.drawable.christmas23,
        R.drawable.christmas24,
        R.drawable.christmas25

    )

    /**
     * Selected by position "23"; 25 entries.
     */
    private var dots = arrayOf<Int>(
        R.drawable.dots1,
        R.drawable.dots2,
        R.drawable.dots3,
        R.drawable.dots4,
        R.drawable.dots5,
        R.drawable.dots6,
        R.drawable.dots7,
        R.drawable.dots8,
        R.drawable.dots9,
        R.drawable.dots10,
        R.drawable.dots11,
        R.drawable.dots12,
        R.drawable.dots13,
        R.drawable.dots14,
        R.drawable.dots15,
        R.drawable.dots16,
        R.drawable.dots17,
        R.drawable.dots18,
        R.drawable.dots19,
        R.drawable.dots20,
        R.drawable.dots21,
        R.drawable.dots22,
        R.drawable.dots23,
        R.drawable.dots24,
        R.drawable.dots25,
    )

    /**
     * Selected by position "25"; 25 entries.
     */
    private var feather = arrayOf<Int>(
        R.drawable.feather1, R.drawable.feather2, R.drawable.feather3, R.drawable.feather4, R.drawable.feather5,
        R.drawable.feather6, R.drawable.feather7, R.drawable.feather8,
        R.drawable.feather9, R.drawable.feather10, R.drawable.feather11, R.drawable.feather12,
        R.drawable.feather13, R.drawable.feather14, R.drawable.feather15,
        R.drawable.feather16, R.drawable.feather17, R.drawable.feather18,
        R.drawable.feather19, R.drawable.feather20, R.drawable.feather21, R.drawable.feather22,
        R.drawable.feather23, R.drawable.feather24, R.drawable.feather25,
    )

    /**
     * Selected by position "19"; 12 entries.
     */
    private var couple = arrayOf<Int>(
        R.drawable.couple1,
        R.drawable.couple2,
        R.drawable.couple3,
        R.drawable.couple4,
        R.drawable.couple5,
        R.drawable.couple6,
        R.drawable.couple7,
        R.drawable.couple8,
        R.drawable.couple9,
        R.drawable.couple10,
        R.drawable.couple11,
        R.drawable.couple12
    )
    /**
     * Selected by position "21"; 25 entries.
     */
    private var newSymbols = arrayOf<Int>(
        R.drawable.new1, R.drawable.new2, R.drawable.new3, R.drawable.new4, R.drawable.new5,
        R.drawable.new6, R.drawable.new7, R.drawable.new8,
        R.drawable.new9, R.drawable.new10, R.drawable.new11, R.drawable.new12,
        R.drawable.new13, R.drawable.new14, R.drawable.new15,
        R.drawable.new16, R.drawable.new17, R.drawable.new18,
        R.drawable.new19, R.drawable.new20, R.drawable.new21, R.drawable.new22,
        R.drawable.new23, R.drawable.new24, R.drawable.new25,

    )
    /**
     * Selected by position "22"; 26 entries.
     */
    private var extra = arrayOf<Int>(
        R.drawable.extra1, R.drawable.extra2, R.drawable.extra3, R.drawable.extra4,
        R.drawable.extra5, R.drawable.extra6, R.drawable.extra7, R.drawable.extra8,
        R.drawable.extra9, R.drawable.extra10, R.drawable.extra11, R.drawable.extra12,
        R.drawable.extra13, R.drawable.extra14, R.drawable.extra15,
        R.drawable.extra16, R.drawable.extra17, R.drawable.extra18,
        R.drawable.extra19, R.drawable.extra20, R.drawable.extra21, R.drawable.extra22,
        R.drawable.extra23, R.drawable.extra24, R.drawable.extra25, R.drawable.extra26,
    )
    /**
     * Selected by position "24"; 15 entries.
     */
    private var stroke = arrayOf<Int>(
        R.drawable.stroke1, R.drawable.stroke2, R.drawable.stroke3, R.drawable.stroke4,
        R.drawable.stroke5, R.drawable.stroke6, R.drawable.stroke7, R.drawable.stroke8,
        R.drawable.stroke9, R.drawable.stroke10, R.drawable.stroke11, R.drawable.stroke12,
        R.drawable.stroke13, R.drawable.stroke14, R.drawable.stroke15,
    )
    /**
     * Selected by position "16"; 30 entries.
     */
    private var colorful = arrayOf<Int>(
        R.drawable.colorfull1, R.drawable.colorfull2, R.drawable.colorfull3, R.drawable.colorfull4,
        R.drawable.colorfull5, R.drawable.colorfull6, R.drawable.colorfull7, R.drawable.colorfull8,
        R.drawable.colorfull9, R.drawable.colorfull10, R.drawable.colorfull11, R.drawable.colorfull12,
        R.drawable.colorfull13, R.drawable.colorfull14, R.drawable.colorfull15,
        R.drawable.colorfull16, R.drawable.colorfull17, R.drawable.colorfull18,
        R.drawable.colorfull19, R.drawable.colorfull20, R.drawable.colorfull21, R.drawable.colorfull22,
        R.drawable.colorfull23, R.drawable.colorfull24, R.drawable.colorfull25, R.drawable.colorfull26,
        R.drawable.colorfull27, R.drawable.colorfull28, R.drawable.colorfull29, R.drawable.colorfull30,
    )
    /**
     * Selected by position "15"; 27 entries.
     */
    private var tattoo = arrayOf<Int>(
        R.drawable.tattoo1, R.drawable.tattoo2, R.drawable.tattoo3, R.drawable.tattoo4,
        R.drawable.tattoo5, R.drawable.tattoo6, R.drawable.tattoo7, R.drawable.tattoo8,
        R.drawable.tattoo9, R.drawable.tattoo10, R.drawable.tattoo11, R.drawable.tattoo12,
        R.drawable.tattoo13, R.drawable.tattoo14, R.drawable.tattoo15,
        R.drawable.tattoo16, R.drawable.tattoo17, R.drawable.tattoo18,
        R.drawable.tattoo19, R.drawable.tattoo20, R.drawable.tattoo21, R.drawable.tattoo22,
        R.drawable.tattoo23, R.drawable.tattoo24, R.drawable.tattoo25, R.drawable.tattoo26,
        R.drawable.tattoo27
    )
    /**
     * Selected by position "13"; 30 entries.
     */
    private var football = arrayOf<Int>(
        R.drawable.football1, R.drawable.football2, R.drawable.football3, R.drawable.football4,
        R.drawable.football5, R.drawable.football6, R.drawable.football7, R.drawable.football8,
        R.drawable.football9, R.drawable.football10, R.drawable.football11, R.drawable.football12,
        R.drawable.football13, R.drawable.football14, R.drawable.football15,
        R.drawable.football16, R.drawable.football17, R.drawable.football18,
        R.drawable.football19, R.drawable.football20, R.drawable.football21, R.drawable.football22,
        R.drawable.football23, R.drawable.football24, R.drawable.football25, R.drawable.football26,
        R.drawable.football27, R.drawable.football28, R.drawable.football29, R.drawable.football30
    )
    /**
     * Selected by position "7"; 28 entries.
     */
    private var friend = arrayOf<Int>(
        R.drawable.friend1, R.drawable.friend2, R.drawable.friend3, R.drawable.friend4,
        R.drawable.friend5, R.drawable.friend6, R.drawable.friend7, R.drawable.friend8,
        R.drawable.friend9, R.drawable.friend10, R.drawable.friend11, R.drawable.friend12,
        R.drawable.friend13, R.drawable.friend14, R.drawable.friend15,
        R.drawable.friend16, R.drawable.friend17, R.drawable.friend18,
        R.drawable.friend19, R.drawable.friend20, R.drawable.friend21, R.drawable.friend22,
        R.drawable.friend23, R.drawable.friend24, R.drawable.friend25, R.drawable.friend26,
        R.drawable.friend27, R.drawable.friend28
    )
    /**
     * Selected by position "6"; 30 entries.
     */
    private var birthday = arrayOf<Int>(
        R.drawable.birthday1, R.drawable.birthday2, R.drawable.birthday3, R.drawable.birthday4,
        R.drawable.birthday5, R.drawable.birthday6, R.drawable.birthday7, R.drawable.birthday8,
        R.drawable.birthday9, R.drawable.birthday10,
        R.drawable.birthday11, R.drawable.birthday12, R.drawable.birthday13, R.drawable.birthday14,
        R.drawable.birthday15, R.drawable.birthday16, R.drawable.birthday17,
        R.drawable.birthday18, R.drawable.birthday19, R.drawable.birthday20, R.drawable.birthday21,
        R.drawable.birthday22, R.drawable.birthday23, R.drawable.birthday24,
        R.drawable.birthday25, R.drawable.birthday26, R.drawable.birthday27, R.drawable.birthday28,
        R.drawable.birthday29, R.drawable.birthday30
    )
    /**
     * Selected by position "14"; 9 entries, the smallest grid.
     */
    private var ipl = arrayOf<Int>(
        R.drawable.ipl1, R.drawable.ipl2, R.drawable.ipl3, R.drawable.ipl4,
        R.drawable.ipl5, R.drawable.ipl6, R.drawable.ipl7, R.drawable.ipl8,
        R.drawable.ipl9,
    )
    /**
     * Selected by position "12"; 20 entries.
     */
    private var birds = arrayOf<Int>(
        R.drawable.bird1,
        R.drawable.bird2,
        R.drawable.bird3,
        R.drawable.bird4,
        R.drawable.bird5,
        R.drawable.bird6,
        R.drawable.bird7,
        R.drawable.bird8,
        R.drawable.bird9,
        R.drawable.bird10,
        R.drawable.bird11,
        R.drawable.bird12,
        R.drawable.bird13,
        R.drawable.bird14,
        R.drawable.bird15,
        R.drawable.bird16,
        R.drawable.bird17,
        R.drawable.bird18,
        R.drawable.bird19,
        R.drawable.bird20
    )
    /**
     * Selected by position "5"; 20 entries.
     */
    private var cartoon = arrayOf<Int>(
        R.drawable.cartoon1,
        R.drawable.cartoon2, R.drawable.cartoon3, R.drawable.cartoon4,
        R.drawable.cartoon5, R.drawable.cartoon6, R.drawable.cartoon7,
        R.drawable.cartoon8, R.drawable.cartoon9, R.drawable.cartoon10,
        R.drawable.cartoon11, R.drawable.cartoon12, R.drawable.cartoon13,
        R.drawable.cartoon14, R.drawable.cartoon15, R.drawable.cartoon16,
        R.drawable.cartoon17, R.drawable.cartoon18, R.drawable.cartoon19,
        R.drawable.cartoon20
    )
    /**
     * Selected by position "4"; 19 entries, with the listed IDs in order, so position 6 returns
     * flower8.
     */
    private var flower = arrayOf<Int>(
        R.drawable.flower1, R.drawable.flower2, R.drawable.flower3, R.drawable.flower4,
        R.drawable.flower5, R.drawable.flower6, R.drawable.flower8, R.drawable.flower9,
        R.drawable.flower10, R.drawable.flower11, R.drawable.flower12, R.drawable.flower13,
        R.drawable.flower14, R.drawable.flower15, R.drawable.flower16,
        R.drawable.flower17, R.drawable.flower18, R.drawable.flower19,
        R.drawable.flower20
    )
    /**
     * Selected by position "8"; 20 entries.
     */
    private var teddy = arrayOf<Int>(
        R.drawable.teddy1, R.drawable.teddy2, R.drawable.teddy3, R.drawable.teddy4,
        R.drawable.teddy5, R.drawable.teddy6, R.drawable.teddy7, R.drawable.teddy8,
        R.drawable.teddy9, R.drawable.teddy10, R.drawable.teddy11, R.drawable.teddy12,
        R.drawable.teddy13, R.drawable.teddy14, R.drawable.teddy15,
        R.drawable.teddy16, R.drawable.teddy17, R.drawable.teddy18,
        R.drawable.teddy19, R.drawable.teddy20
    )
    /**
     * Selected by position "10"; 20 entries.
     */
    private var text = arrayOf<Int>(
        R.drawable.text1, R.drawable.text2, R.drawable.text3, R.drawable.text4,
        R.drawable.text5, R.drawable.text6, R.drawable.text7, R.drawable.text8,
        R.drawable.text9, R.drawable.text10, R.drawable.text11, R.drawable.text12,
        R.drawable.text13, R.drawable.text14, R.drawable.text15,
        R.drawable.text16, R.drawable.text17, R.drawable.text18,
        R.drawable.text19, R.drawable.text20
    )
    /**
     * Selected by position "9"; 20 entries.
     */
    private var chocolate = arrayOf<Int>(
        R.drawable.choco1, R.drawable.choco2, R.drawable.choco3, R.drawable.choco4,
        R.drawable.choco5, R.drawable.choco6, R.drawable.choco7, R.drawable.choco8,
        R.drawable.choco9, R.drawable.choco10, R.drawable.choco11, R.drawable.choco12,
        R.drawable.choco13, R.drawable.choco14, R.drawable.choco15,
        R.drawable.choco16, R.drawable.choco17, R.drawable.choco18,
        R.drawable.choco19, R.drawable.choco20
    )
    /**
     * Selected by position "11"; 20 entries.
     */
    private var food = arrayOf<Int>(
        R.drawable.food1, R.drawable.food2, R.drawable.food3, R.drawable.food4,
        R.drawable.food5, R.drawable.food6, R.drawable.food7, R.drawable.food8,
        R.drawable.food9, R.drawable.food10, R.drawable.food11, R.drawable.food12,
        R.drawable.food13, R.drawable.food14, R.drawable.food15,
        R.drawable.food16, R.drawable.food17, R.drawable.food18,
        R.drawable.food19, R.drawable.food20
    )
    /**
     * Selected by position "0"; 20 entries.
     */
    private var animals = arrayOf<Int>(
        R.drawable.animal1, R.drawable.animal2, R.drawable.animal3, R.drawable.animal4,
        R.drawable.animal5, R.drawable.animal6, R.drawable.animal7, R.drawable.animal8,
        R.drawable.animal9, R.drawable.animal10, R.drawable.animal11, R.drawable.animal12,
        R.drawable.animal13, R.drawable.animal14, R.drawable.animal15,
        R.drawable.animal16, R.drawable.animal17, R.drawable.animal18,
        R.drawable.animal19, R.drawable.animal20
    )
    /**
     * Selected by position "1"; 20 entries.
     */
    private var fire = arrayOf<Int>(
        R.drawable.fire1, R.drawable.fire2, R.drawable.fire3, R.drawable.fire4,
        R.drawable.fire5, R.drawable.fire6, R.drawable.fire7, R.drawable.fire8,
        R.drawable.fire9, R.drawable.fire10, R.drawable.fire11, R.drawable.fire12,
        R.drawable.fire13, R.drawable.fire14, R.drawable.fire15,
        R.drawable.fire16, R.drawable.fire17, R.drawable.fire18,
        R.drawable.fire19, R.drawable.fire20
    )
    /**
     * Selected by position "2"; 20 entries.
     */
    private var panda = arrayOf<Int>(
        R.drawable.panda1, R.drawable.panda2, R.drawable.panda3, R.drawable.panda4,
        R.drawable.panda5, R.drawable.panda6, R.drawable.panda7, R.drawable.panda8,
        R.drawable.panda9, R.drawable.panda10, R.drawable.panda11, R.drawable.panda12,
        R.drawable.panda13, R.drawable.panda14, R.drawable.panda15,
        R.drawable.panda16, R.drawable.panda17, R.drawable.panda18,
        R.drawable.panda19, R.drawable.panda20
    )
    /**
     * Selected by position "3"; 19 entries.
     */
    private var skulls = arrayOf<Int>(
        R.drawable.skull1, R.drawable.skull2, R.drawable.skull3, R.drawable.skull4,
        R.drawable.skull5, R.drawable.skull6, R.drawable.skull7, R.drawable.skull8,
        R.drawable.skull9, R.drawable.skull10, R.drawable.skull11, R.drawable.skull12,
        R.drawable.skull13, R.drawable.skull14, R.drawable.skull15,
        R.drawable.skull16, R.drawable.skull17, R.drawable.skull18,
        R.drawable.skull19
    )

    /**
     * Turns each drawable ID into one LabelHolder whose label is the ID's decimal string, then
     * binds a new adapter over that list. A 20-entry array gives 20 cells at positions 0 to 19.
     * The click handler reads the ID from the captured array, not from the label, so the Int
     * returned is the original resource ID.
     */
    private fun showImages(imageArray: Array<Int>) {
        // Without clearing, a second call would add the new labels after the old ones, and grid
        // positions would no longer line up with imageArray indices.
        labelHolders.clear()


        for (i in imageArray.indices) {
            val labelHolder = LabelHolder().apply {
                setLabel(imageArray[i].toString())
            }
            labelHolders.add(labelHolder)
        }

        // The adapter gets the shared labelHolders list, so any later change to that list changes
        // what this adapter holds.
        adapter = SymbolAdapter(this, labelHolders)
        // Throws if gridView was never looked up; only loadFromIntent calls this method, and it
        // does the lookup first.
        gridView!!.adapter = adapter

        // Each call replaces the previous listener, so a tap always indexes into the most recently
        // shown array.
        gridView!!.setOnItemClickListener { _, _, position, _ ->
            ShareDialogs.selectedFilter = "Symbol"
            ShareDialogs.selectedSymbolId = imageArray[position]
            Log.e("ActivitySymbol", "onItemClick: ${ShareDialogs.selectedSymbolId}")
            // Uses the same slide pair as the back-image and back-key exits.
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            finish()
        }
    }

    /**
     * Shows the interstitial only when isPurchased is true and AdGate.canShowAd also returns true.
     * In every other case the grid loads at once. Example: isPurchased true and canShowAd false
     * leads to loadFromIntent and an early return.
     */
    private fun loadWithAd() {
        if (ShareDialogs.isPurchased(this)) {
            if (!AdGate.canShowAd(this)) {
                loadFromIntent()
                return
            }
        } else {
            loadFromIntent()
            return
        }
        // In this branch the grid is built only inside the callback, so views, title and grid stay
        // unbound until the helper calls it.
        InterstitialAdHelper.showAd(
            this, false
        ) {
            loadFromIntent()
        }
    }

    /**
     * Binds views here rather than in onCreate, so nothing in the grid header works until this
     * runs. "position" is read as a String extra, so an Int extra with that key gives null.
     */
    private fun loadFromIntent() {
        val symbolPosition = intent.getStringExtra("position")
        val symbolName = intent.getStringExtra("symbol")
        backImage1 = findViewById(R.id.iv_back1)
        titleName = findViewById(R.id.tv_title)
        gridView = findViewById(R.id.gridview_symbol)
        backImage1.setOnClickListener(this)
        titleName.text = symbolName

        // Matches exact strings "0" to "25". Null or any other value, such as "26" or " 1",
        // matches no branch, so the grid gets no adapter and no click listener, and only the title
        // is set. Example: "12" shows birds as 20 cells.
        when (symbolPosition) {
            "0" -> showImages(animals)
            "1" -> showImages(fire)
            "2" -> showImages(panda)
            "3" -> showImages(skulls)
            "4" -> showImages(flower)
            "5" -> showImages(cartoon)
            "6" -> showImages(birthday)
            "7" -> showImages(friend)
            "8" -> showImages(teddy)
            "9" -> showImages(chocolate)
            "10" -> showImages(text)
            "11" -> showImages(food)
            "12" -> showImages(birds)
            "13" -> showImages(football)
            "14" -> showImages(ipl)
            "15" -> showImages(tattoo)
            "16" -> showImages(colorful)
            "17" -> showImages(cool)
            "18" -> showImages(heart)
            "19" -> showImages(couple)
            "20" -> showImages(christmas)
            "21" -> showImages(newSymbols)
            "22" -> showImages(extra)
            "23" -> showImages(dots)
            "24" -> showImages(stroke)
            "25" -> showImages(feather)
        }
    }

    /**
     * Looks up the timer and gift animation views and passes both to GiftAdHelper; onCreate calls
     * this only after making llGift visible.
     */
    private fun playAnimations() {
        val lavGiftTimer = findViewById<LottieAnimationView>(R.id.lav_gift_timer)
        val lavGift = findViewById<LottieAnimationView>(R.id.lav_gift)
        GiftAdHelper.startGiftAnimation(
            this, lavGiftTimer, lavGift
        )
    }

    /**
     * Back counts as "no selection", so selectedSymbolId is cleared to null. The caller must treat
     * null as nothing chosen. super.onBackPressed has already started finishing before the
     * transition and finish calls below.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ShareDialogs.selectedSymbolId = null
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
        this.finish()
    }

    /**
     * Compares by identity because backImage1 is the only view given this listener. Clearing
     * selectedSymbolId makes this exit report no selection, the same as the back key.
     */
    override fun onClick(v: View) {
        if (v === backImage1) {
            ShareDialogs.selectedSymbolId = null
            overridePendingTransition(R.anim.left_in, R.anim.right_out)
            this.finish()
        }
    }

    /**
     * Runs the symbol-loading path and the ad and gift setup independently. A false result from
     * the permission check skips only the grid.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must come before any findViewById call in this class, since every lookup reads this
        // layout.
        setContentView(R.layout.activity_symbol)

        flBanner = findViewById(R.id.fl_banner)
        FirebaseAnalytics.getInstance(this)

        llGift = findViewById(R.id.ll_gift)

        // loadWithAd runs only when this returns true. Otherwise the grid, title and back button
        // stay unbound, but the gift and ad setup below still runs.
        if (ShareDialogs.restartIfNoStoragePermission(this)) {
            loadWithAd()
        }
        // Gift area: both isPurchased and a passing network test are needed for it to appear.
        if (ShareDialogs.isPurchased(this)) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // On API 23 and above, the check asks whether the active network has the VALIDATED
            // capability, meaning the system confirmed it reaches the internet. No active network
            // gives null capabilities and so false.
            val networkInfo: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val caps = connectivityManager.getNetworkCapabilities(activeNetwork)

                if (caps != null) {
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                } else false
            } else {
                // Older APIs use NetworkInfo. The right side of && is read only when
                // activeNetworkInfo is non-null and connected, and any exception counts as
                // offline.
                try {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    activeNetworkInfo?.isConnected == true && activeNetworkInfo.isAvailable
                } catch (e: Exception) {
                    false
                }
            }
            // Only a true result shows the gift area and starts its animations.
            if (networkInfo) {
                llGift.visibility = View.VISIBLE
                Log.e("TAG", "onCreate: 1")
                playAnimations()
            } else {
                llGift.visibility = View.GONE
                Log.e("TAG", "onCreate: 2")
            }

        } else {
            // Not purchased: the gift area is hidden without checking the network.
            llGift.visibility = View.GONE
            Log.e("TAG", "onCreate: 2")
        }
        // Recomputes the same validated-network test to decide whether ads are requested.
        if (ShareDialogs.isPurchased(this)) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val caps = connectivityManager.getNetworkCapabilities(activeNetwork)

                if (caps != null) {
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                } else false
            } else {
                try {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    activeNetworkInfo?.isConnected == true && activeNetworkInfo.isAvailable
                } catch (e: Exception) {
                    false
                }
            }
            if (networkInfo) {
                // Preloads an interstitial so a later showAd call has one ready.
                InterstitialAdHelper.loadAd(
                    this, false
                )
                // Loads a medium native ad into flBanner.
                NativeAdHelper(this).loadNativeAd(
                    NativeAdSize.Medium,
                    flBanner,
                    listener = null,
                    hideOnFailure = true,
                    showCloseButton = false
                )
                // Returning here is what keeps flBanner visible; every other path falls through to
                // hiding it.
                return
            }
        }
        // Reached when isPurchased is false or the network test fails, so the banner frame takes
        // no space.
        flBanner.visibility = View.GONE
    }

    /**
     * Only calls the superclass; the grid is not rebuilt on resume, so it keeps what
     * loadFromIntent set.
     */
    override fun onResume() {
        super.onResume()
    }
}
