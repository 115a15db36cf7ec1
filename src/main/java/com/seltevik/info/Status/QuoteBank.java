/*
 * Keeps the status screens' state in public static fields and never creates an instance. The load
 * methods append to the shared lists without clearing them, so reset has to run before another
 * category is loaded, or the earlier entries stay in front. Each text loader adds exactly three
 * strings, and every category comes as an English and a Hindi loader.
 */
package com.seltevik.info.Status;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The status screens' shared state: the chosen category, the texts of the open category, the image
 * URLs of the open grid and the item opened in the viewers. The loaders add one category's texts to
 * messages.
 */
public class QuoteBank {

    /** The image server: wallpapers at /wallpapers/wallpaperN.jpg, category lists at /status/NAME.json. */
    public static String imageServer = "http://127.0.0.1:8089";

    /**
     * Filled only by appending: after reset and one loader it holds indices 0 to 2.
     */
    public static ArrayList<String> messages = new ArrayList<>();
    /**
     * Wallpapers are appended in order, so wallpaper N sits at index N-1.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static String currentText = "";
    public static String currentTitle = "";
    /**
     * Both start at 0 and reset sets them back to 0. Nothing in this class keeps them within the
     * list sizes, so readers must check before indexing.
     */
    public static int index = 0;
    public static int position = 0;

    /**
     * Appends six URLs. For example, i = 3 gives imageServer + "/wallpapers/wallpaper3.jpg". A
     * second call without reset leaves twelve entries, each one twice.
     */
    public static void loadWallpaperUrls() {
        for (int i = 1; i <= 6; i++)
            imageUrls.add(imageServer + "/wallpapers/wallpaper" + i + ".jpg");
    }

    /**
     * Sets every field back to its start value except imageServer. The lists are cleared in place,
     * so any code holding the same list object sees them empty.
     */
    public static void reset() {
        messages.clear();
        imageUrls.clear();
        currentText = "";
        currentTitle = "";
        index = 0;
        position = 0;
    }

    /**
     * Collections.addAll appends the varargs strings at the end, in the order written, and its
     * boolean result is ignored. With one category after reset they land at 0, 1 and 2.
     */
    public static void loadBirthdayWishes() {
        Collections.addAll(messages, "Happy birthday! May this year bring you more songs than days.",
                "Another year older, another year brighter. Enjoy your day!",
                "Wishing you cake, laughter and your favourite music all day long.");
    }

    /**
     * If this runs right after loadBirthdayWishes with no reset, its three strings land at 3 to 5.
     */
    public static void loadAttitudeQuotes() {
        Collections.addAll(messages, "I walk my own road, at my own pace.",
                "My silence is not weakness, it is choice.",
                "Judge me when you have walked in my shoes.");
    }

    public static void loadHumorQuotes() {
        Collections.addAll(messages, "I am on a seafood diet. I see food and I eat it.",
                "My bed and I have a special bond: it knows I need it every morning.",
                "I would exercise, but my playlist is not long enough.");
    }

    /**
     * messages records no category, so the screen showing it must know which loader last ran.
     */
    public static void loadMorningMessages() {
        Collections.addAll(messages, "Good morning! A new day, a fresh start.",
                "Wake up, smile and let the day begin with a good song.",
                "Good morning! May your coffee be strong and your day gentle.");
    }

    public static void loadAfternoonWishes() {
        Collections.addAll(messages, "Good afternoon! Half the day done, the best half to come.",
                "Take a break, breathe, and enjoy your afternoon.",
                "Wishing you a calm and sunny afternoon.");
    }

    public static void loadNightMessages() {
        Collections.addAll(messages, "Good night! Let the stars keep watch over your dreams.",
                "Rest well; tomorrow is another chance.",
                "Sleep tight and wake up happy. Good night!");
    }

    /**
     * Appends like the others; loading the same category twice leaves each string in the list
     * twice.
     */
    public static void loadLoveMessages() {
        Collections.addAll(messages, "You are the melody my heart keeps humming.",
                "Every moment with you is my favourite song.",
                "Love is not found, it is made, day by day.");
    }

    public static void loadSadMessages() {
        Collections.addAll(messages, "Some days the music is quieter than others.",
                "I smile, but my heart is tired today.",
                "It hurts to let go, but it hurts more to hold on.");
    }

    public static void loadGirlfriendQuotes() {
        Collections.addAll(messages, "My girlfriend is my best playlist: I never skip a moment.",
                "With her, even ordinary days feel special.",
                "She laughs, and my whole day gets better.");
    }

    public static void loadFriendshipQuotes() {
        Collections.addAll(messages, "A true friend knows the song in your heart.",
                "Friends are the family we choose.",
                "Good times and crazy friends make the best memories.");
    }

    public static void loadLifeQuotes() {
        Collections.addAll(messages, "Life is awesome when you make it so.",
                "Collect moments, not things.",
                "Do more of what makes you happy.");
    }

    public static void loadMotivationQuotes() {
        Collections.addAll(messages, "Start where you are. Use what you have. Do what you can.",
                "Small steps every day add up to big results.",
                "Believe in yourself and keep going.");
    }

    /**
     * The Hindi counterpart of loadBirthdayWishes, appended the same way and into the same list as
     * the English texts.
     */
    public static void loadHindiBirthdayWishes() {
        Collections.addAll(messages, "जन्मदिन की हार्दिक शुभकामनाएँ! आपका हर दिन खुशियों से भरा हो।",
                "आपके जीवन में हमेशा मुस्कान और संगीत बना रहे।",
                "नया साल, नई उम्मीदें। जन्मदिन मुबारक हो!");
    }

    public static void loadHindiAttitudeQuotes() {
        Collections.addAll(messages, "मैं अपने रास्ते पर अपनी रफ़्तार से चलता हूँ।",
                "मेरी खामोशी को मेरी कमज़ोरी मत समझना।",
                "जो मेरे जैसा बनना चाहे, पहले मेरे जैसा चलकर दिखाए।");
    }

    public static void loadHindiHumorQuotes() {
        Collections.addAll(messages, "सुबह उठने का मन नहीं, पर दफ़्तर को यह कौन समझाए।",
                "मेरा वज़न नहीं बढ़ा, बस मेरी कमीज़ छोटी हो गई है।",
                "नींद और मेरा रिश्ता सबसे सच्चा है।");
    }

    public static void loadHindiMorningMessages() {
        Collections.addAll(messages, "शुभ प्रभात! नया दिन, नई शुरुआत।",
                "मुस्कुराइए और दिन की शुरुआत एक अच्छे गीत से कीजिए।",
                "सुप्रभात! आपका दिन मंगलमय हो।");
    }

    public static void loadHindiAfternoonWishes() {
        Collections.addAll(messages, "शुभ दोपहर! आधा दिन बीत गया, अच्छा आधा बाकी है।",
                "थोड़ा आराम कीजिए और दोपहर का आनंद लीजिए।",
                "आपकी दोपहर शांत और सुखद हो।");
    }

    public static void loadHindiNightMessages() {
        Collections.addAll(messages, "शुभ रात्रि! मीठे सपने देखिए।",
                "आराम कीजिए, कल एक नया मौका है।",
                "चैन की नींद सोइए। शुभ रात्रि!");
    }

    /**
     * Mixing an English and a Hindi loader without reset gives one list in both languages, six
     * items long.
     */
    public static void loadHindiLoveMessages() {
        Collections.addAll(messages, "तुम मेरे दिल का सबसे प्यारा गीत हो।",
                "तुम्हारे साथ हर पल खास लगता है।",
                "मोहब्बत रोज़ थोड़ा थोड़ा बढ़ती है।");
    }

    public static void loadHindiSadMessages() {
        Collections.addAll(messages, "आज दिल थोड़ा उदास है।",
                "मुस्कान के पीछे भी बहुत दर्द छुपा है।",
                "छोड़ देना मुश्किल है, पर थामे रहना और भी।");
    }

    public static void loadHindiGirlfriendQuotes() {
        Collections.addAll(messages, "मेरी पगली की हँसी से मेरा दिन बन जाता है।",
                "उसके साथ हर आम दिन भी खास है।",
                "वो रूठे तो भी प्यारी लगती है।");
    }

    public static void loadHindiFriendshipQuotes() {
        Collections.addAll(messages, "सच्चा दोस्त दिल की बात बिना कहे समझ लेता है।",
                "दोस्त वो परिवार है जिसे हम खुद चुनते हैं।",
                "पागल दोस्त और अच्छे पल, यही ज़िंदगी है।");
    }

    public static void loadHindiLifeQuotes() {
        Collections.addAll(messages, "ज़िंदगी बेहतरीन है, बस जीना आना चाहिए।",
                "चीज़ें नहीं, यादें इकट्ठी कीजिए।",
                "वो कीजिए जिससे आपको खुशी मिले।");
    }

    /**
     * The last Hindi loader; it appends its three strings like all the others.
     */
    public static void loadHindiMotivationQuotes() {
        Collections.addAll(messages, "जहाँ हो वहीं से शुरू करो।",
                "रोज़ के छोटे कदम बड़ी मंज़िल तक ले जाते हैं।",
                "खुद पर भरोसा रखो और चलते रहो।");
    }
}
