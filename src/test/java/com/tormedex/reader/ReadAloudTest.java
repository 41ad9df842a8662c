package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.AudioPartActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.widget.DzReaderLayout;
import com.tormedex.service.DzTtsPlayUtilService;
import com.tormedex.start.StartHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.tts.TtsManager;

/** J20: read aloud from the reader menu's voice entry, paused and resumed from its notification, stopped by the sleep timer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadAloudTest.Engine.class)
public class ReadAloudTest {

    /** The device's speech engine: it says each sentence until the test tells it the sentence is done. */
    @Implements(TextToSpeech.class)
    public static class Engine extends ShadowTextToSpeech {
        static final List<String> said = new ArrayList<>();
        static String utterance;

        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            said.add(text.toString());
            utterance = utteranceId;
            new android.os.Handler(Looper.getMainLooper()).post(() -> getUtteranceProgressListener().onStart(utteranceId));
            return TextToSpeech.SUCCESS;
        }
    }

    private StartHarness harness;
    private ReaderActivity screen;
    /** The reading-aloud service's start. */
    private Intent service;

    @Before
    public void setUp() throws Exception {
        Engine.said.clear();
        // the device has a speech engine installed
        ComponentName engine = new ComponentName("org.example.speech", "org.example.speech.EngineService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(engine);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(engine,
                new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
        TtsManager.getInstance().release(); // the engine a previous test's app started
    }

    @After
    public void tearDown() {
        harness.close();
    }

    /** Opens book 11000001, whose first chapter runs over several pages, and starts reading aloud from the menu. */
    private void startReadingAloud() throws Exception {
        File data = StartHarness.copyOfData();
        File books = new File(data, "books.json");
        JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(books.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray text = all.get(0).getAsJsonObject().getAsJsonArray("chapters").get(0).getAsJsonObject().getAsJsonArray("text");
        for (int night = 1; night <= 30; night++) {
            text.add("Night " + night + ": the lamp burned until morning and the ledger stayed open on the desk by the window.");
        }
        Files.write(books.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        app.api.ApiRepository.instance = null;
        reader.core.ReaderSettings.instance = null;
        layout.LayoutManager.instance = null;
        harness = new StartHarness(System.out);
        harness.startServer(data);
        harness.pointAppAtServer();
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", "11000001").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(harness.runUntilFront(BookDetailActivity.class, 5000));
        BookDetailActivity detail = (BookDetailActivity) harness.current();
        assertTrue(harness.runUntil(() -> detail.getPresenter().getBookDetailInfo() != null && harness.screenTexts().contains("作者：Mara Quill"), 8000));
        // "开始阅读", or "继续阅读" when the app still holds a progress of the book
        ReadBookTest.clickText(detail, harness.screenTexts().contains("开始阅读") ? "开始阅读" : "继续阅读");
        assertTrue(harness.runUntilFront(ReaderActivity.class, 8000));
        screen = (ReaderActivity) harness.current();
        assertTrue(harness.runUntil(() -> ReadBookTest.pageText(screen).startsWith("The island had one tree"), 8000));
        assertTrue(page().readerManager.getCurrentDoc().getPageCount() >= 3);

        tapPage();
        // the voice button shows on a device that can speak, and a finger's touch on it starts reading aloud
        View voice = screen.findViewById(R.id.imageView_voice2);
        assertEquals(View.VISIBLE, voice.getVisibility());
        ReadBookTest.tap(voice);
        // the engine comes up
        assertTrue(harness.runUntil(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null, 5000));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(harness.runUntil(() -> Engine.said.size() > 0, 8000));
        harness.run(200);
        // the foreground service the reader started (the host starts none itself) posts the notification
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service = DzTtsPlayUtilService.class.getName().equals(started.getComponent().getClassName()) ? started : service;
        }
        org.robolectric.Robolectric.buildService(DzTtsPlayUtilService.class, service).create().startCommand(0, 1);
    }

    private DzReaderLayout page() {
        return screen.findViewById(R.id.dzReaderLayout);
    }

    private void tapPage() {
        View view = page();
        ReadBookTest.tap(view, view.getWidth() / 2, view.getHeight() / 2);
        harness.run(400);
    }

    /** The engine ends the sentence it says; the reader goes on with the next one, if any. */
    private boolean sentenceDone() {
        int count = Engine.said.size();
        ((Engine) Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance())).getUtteranceProgressListener().onDone(Engine.utterance);
        return harness.runUntil(() -> Engine.said.size() > count, 2000);
    }

    private static String start(String said) {
        return said.substring(0, 30);
    }

    @Test
    public void readsAloudPausesFromNotificationAndStopsBySleepTimer() throws Exception {
        startReadingAloud();
        assertTrue(screen.getPresenter().isSpeechMode());
        // the page shows what is read (reading starts with the next page's first line)
        String first = Engine.said.get(0);
        assertTrue(ReadBookTest.pageText(screen), ReadBookTest.pageText(screen).contains(start(first)));
        assertEquals(1, page().readerManager.getCurrentLayout().index);
        // the notification of the foreground service: the book and the chapter read
        assertEquals("The Lighthouse Ledger", service.getStringExtra("title"));
        assertEquals("Chapter 1 The Keeper", service.getStringExtra("content"));

        // the notification's play/pause button pauses; pressed again, the cut-off sentence is read again
        Intent button = new Intent("notification_action_button").putExtra("intent_buttonid_tag", 20200808);
        RuntimeEnvironment.getApplication().sendBroadcast(button);
        harness.run(300);
        assertTrue(TtsManager.getInstance().isPaused());
        assertEquals(1, Engine.said.size());
        RuntimeEnvironment.getApplication().sendBroadcast(button);
        harness.run(300);
        assertFalse(TtsManager.getInstance().isPaused());
        assertEquals(2, Engine.said.size());
        assertEquals(first, Engine.said.get(1));
        assertTrue(sentenceDone());

        // voice menu -> sleep timer: 15 minutes later reading aloud stops
        tapPage();
        screen.findViewById(R.id.layout_voiceTime).performClick();
        harness.run(300);
        screen.findViewById(R.id.textView_time1).performClick();
        harness.run(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        harness.run(300);
        assertFalse(screen.getPresenter().isSpeechMode());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void readingGoesOnIntoTheNextChapterAndThePageFollows() throws Exception {
        startReadingAloud();
        ShadowToast.reset();
        // sentence after sentence to the chapter's end, and on into the next chapter (laid out as the last pages came)
        for (int i = 0; i < 40 && !Engine.said.get(Engine.said.size() - 1).startsWith("Ships came by"); i++) {
            assertTrue(sentenceDone());
        }
        assertTrue(Engine.said.get(Engine.said.size() - 1).startsWith("Ships came by"));
        assertTrue(harness.runUntil(() -> "1100000102".equals(screen.getDocument().chapterId)
                && ReadBookTest.pageText(screen).startsWith("Ships came by"), 3000));
        assertTrue(screen.getPresenter().isSpeechMode());
        // the chapters around, not on disk when their pages came, are no failure of the chapter read
        assertFalse(ShadowToast.showedToast("章节打开失败"));
    }

    @Test
    public void aVoiceChosenOnTheVoicesPageReadsOn() throws Exception {
        startReadingAloud();
        tapPage();
        screen.findViewById(R.id.textView_ttsMore).performClick();
        assertTrue(harness.runUntilFront(AudioPartActivity.class, 5000));
        AudioPartActivity voices = (AudioPartActivity) harness.current();
        assertTrue(harness.runUntil(() -> harness.screenTexts().toString().contains("Low voice"), 5000));
        int count = Engine.said.size();
        ReadBookTest.clickText(voices, "Low voice");
        assertTrue(harness.runUntil(voices::isFinishing, 5000));
        shadowOf(screen).receiveResult(new Intent(screen, AudioPartActivity.class), shadowOf(voices).getResultCode(), shadowOf(voices).getResultIntent());
        assertTrue(harness.runUntil(() -> Engine.said.size() > count, 5000));
        assertEquals("low", app.common.AppPrefs.getInstance().getTtsSpeechModel());
        assertEquals(Engine.said.get(0), Engine.said.get(Engine.said.size() - 1));
        assertTrue(screen.getPresenter().isSpeechMode());
    }
}
