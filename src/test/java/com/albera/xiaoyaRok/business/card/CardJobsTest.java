/*
 * Exercises the cards tab (CardFragment) against a stored history. setUp saves 25 chat cards and
 * one live-broadcast card through RKStorageCenter, opens the page in the side-menu app and waits
 * for its first page of 20 cards plus a footer. Tests read rows through shown, which scrolls and
 * forces layout until a row is bound. They drive paging, cards pushed by the speaker, and the
 * correction and feedback actions, checking the results in the device-cloud and content stubs.
 * Card ids follow save order, so position p of the first page holds card 7 + p.
 */
package com.albera.xiaoyaRok.business.card;

import static com.albera.xiaoyaRok.business.skill.SkillJobsTest.await;
import static com.albera.xiaoyaRok.business.skill.SkillJobsTest.idle;
import static com.albera.xiaoyaRok.business.skill.SkillJobsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.HomeRecyclerAdapter;
import com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport;
import com.albera.xiaoyaRok.business.skill.SkillJobsTest;
import com.albera.xiaoyaRok.business.skill.clock.ClockListFragment;
import com.albera.xiaoyaRok.model.ChatBean;
import com.google.gson.JsonObject;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.DeviceCloudSkills;

/** The cards tab: the conversation kept from the speaker's cards, paged, and its corrections. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    private final SideMenuTestSupport app = new SideMenuTestSupport();
    private CardFragment cards;
    private RecyclerView list;
    private HomeRecyclerAdapter adapter;

    /**
     * Builds one Chat card in the stored form: the template is a JSON object serialized into a
     * string property, while feedback stays a nested object; chat(25) gives answer "answer 25" and
     * question "question 25".
     */
    static String chat(int i) {
        JsonObject template = new JsonObject();
        template.addProperty("tts", "answer " + i);
        JsonObject feedback = new JsonObject();
        feedback.addProperty("voice", "question " + i);
        JsonObject card = new JsonObject();
        card.addProperty("type", "Chat");
        card.addProperty("appid", "E33FCE60E7294A61B84C43C1A171DFD8");
        card.addProperty("template", template.toString());
        card.add("feedback", feedback);
        return card.toString();
    }

    /**
     * Like chat, but with any appid and raw template text; a null voice leaves out feedback
     * entirely, which is the case of a card with no spoken question.
     */
    static String card(String appid, String template, String voice) {
        JsonObject card = new JsonObject();
        card.addProperty("type", "Chat");
        card.addProperty("appid", appid);
        card.addProperty("template", template);
        if (voice != null) {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("voice", voice);
            card.add("feedback", feedback);
        }
        return card.toString();
    }

    @Before
    public void setUp() throws Exception {
        SkillJobsTest.retrofitAsOnDevice();
        app.start(new String[]{"dev1", "Kitchen", "2.1.0"});
        SkillJobsTest.contentSignedIn();
        DeviceCloudSkills.reset();
        DeviceCloudSkills.register();
        // Saves cards 1 to 25 with second arguments 1000, 2000 … 25000; the broadcast below
        // follows with 26000 and becomes card 26.
        for (int i = 1; i <= 25; i++) RKStorageCenter.getInstance().saveCard(chat(i), 1000L * i);
        // the newest: a live broadcast
        RKStorageCenter.getInstance().saveCard("{\"type\":\"Media\",\"appid\":\"R786530EA1884AACA79792C04A833885\","
                + "\"template\":\"{\\\"items\\\":[{\\\"title\\\":\\\"news\\\",\\\"subtitle\\\":\\\"FM 101\\\"}]}\"}", 26000L);
        cards = page(app, CardFragment.class);
        list = cards.getView().findViewById(R.id.home_list_view);
        adapter = (HomeRecyclerAdapter) list.getAdapter();
        // the page loads the newest cards itself
        await(() -> adapter.getItemCount() == 21);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        SkillJobsTest.retrofitAsBefore();
    }

    /**
     * Returns the bound row view at an adapter position. Scrolling alone does not bind a row
     * without a layout pass, so the wait asks for a relayout each time the holder is still
     * missing.
     */
    private View shown(int position) throws Exception {
        list.scrollToPosition(position);
        await(() -> {
            if (list.findViewHolderForAdapterPosition(position) == null) SkillJobsTest.relayout(app);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newestPageThenOlderPagesThenTheWelcomeCards() throws Exception {
        List<ChatBean> chats = adapter.getChats();
        // the newest 20 of 26, oldest first, and the footer
        assertEquals(7, chats.get(0).getCardId());
        // Position 18 is card 25 (7 + 18); position 19 is the broadcast, card 26.
        assertEquals("answer 25", ((TextView) shown(18).findViewById(R.id.tv_answer)).getText().toString());
        assertEquals("question 25", ((TextView) shown(18).findViewById(R.id.tv_question)).getText().toString());

        cards.loadMoreData();
        // the last page (cards 1-6) comes in above, with the welcome cards on top
        await(() -> adapter.getItemCount() == 2 + 26 + 1);
        assertEquals("welcome_card", chats.get(0).getAppid());
        assertEquals("recommend_card", chats.get(1).getAppid());
        // chats was taken before loading and is read again here, so the adapter updates this same
        // list in place; index 2 is now the oldest card.
        assertEquals(1, chats.get(2).getCardId());

        // the welcome entries open their pages
        View welcome = shown(0);
        // Parallel arrays: the entry at index i on the welcome row must open the fragment at index
        // i of pages.
        int[] entries = {R.id.hot_function, R.id.play_control, R.id.device_explain, R.id.iv_welcome_bg};
        Class<?>[] pages = {HotFunctionFragment.class, PlayControlFragment.class, DeviceExplainFragment.class, DeviceDetailFragment.class};
        for (int i = 0; i < entries.length; i++) {
            welcome.findViewById(entries[i]).performClick();
            idle();
            assertNotNull(pages[i].getSimpleName(), page(app, (Class<? extends android.support.v4.app.Fragment>) pages[i]));
        }
        // pull to refresh reads the newest page again
        cards.refreshData();
        // Refreshing drops the older page and the welcome entries, back to 21 items.
        await(() -> adapter.getItemCount() == 21);
    }

    @Test
    public void twoCardsTheSpeakerSendsBackToBackBothShow() throws Exception {
        // Both cards are sent with no wait between them; they become cards 27 and 28.
        app.speakers.get(0).send("card", chat(27));
        app.speakers.get(0).send("card", chat(28));
        // The newest stored card being 28 shows that both were stored before the page is checked.
        await(() -> RKStorageCenter.getInstance().queryCardByLastId(Long.MAX_VALUE).get(0).getId() == 28);
        // each card's arrival reloads the page; the list ends with both, in the order sent
        for (int i = 0; i < 20; i++, Thread.sleep(25)) idle();
        // (the last entry is the footer)
        List<ChatBean> chats = adapter.getChats();
        // After 20 idles about 25 ms apart, the page shows cards 9 to 28 and then the footer, so
        // the two new cards sit at size − 3 and size − 2.
        assertEquals(27, chats.get(chats.size() - 3).getCardId());
        assertEquals(28, chats.get(chats.size() - 2).getCardId());
        // Position 19 is card 28, the newest row.
        assertEquals("answer 28", ((TextView) shown(19).findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void broadcastCardOpensItsPage() throws Exception {
        // Position 19 is the Media card saved last in setUp; its album label is a fixed prefix
        // followed by the item's subtitle, FM 101.
        View broadcast = shown(19);
        assertEquals("正在直播：FM 101", ((TextView) broadcast.findViewById(R.id.tv_music_album)).getText().toString());
        broadcast.findViewById(R.id.rl_answer).performClick();
        idle();
        // Tapping the broadcast card's answer area opens ClockListFragment, found among the
        // side-menu app's pages.
        assertNotNull(page(app, ClockListFragment.class));
    }

    @Test
    public void asrCorrectionIsStoredAndOfferedNextTime() throws Exception {
        // Card 25, whose question "question 25" is the key the correction is stored under.
        View card = shown(18);
        card.findViewById(R.id.tv_error_fix).performClick();
        idle();
        View input = cards.getView().findViewById(R.id.list_edit_container);
        assertEquals(View.VISIBLE, input.getVisibility());
        ((EditText) input.findViewById(R.id.et_input)).setText("question twenty five");
        input.findViewById(R.id.tv_submit).performClick();
        // The correction is keyed by the original question, and its targetText holds the text
        // typed.
        await(() -> DeviceCloudSkills.corrections.containsKey("question 25"));
        assertEquals("question twenty five", DeviceCloudSkills.corrections.get("question 25").get("targetText").getAsString());
        await(() -> "收到啦，感谢你的反馈".equals(SideMenuTestSupport.lastToast()));

        // the next correction of the same question starts from the stored text
        ((EditText) input.findViewById(R.id.et_input)).setText("");
        // The input is cleared first, so the wait below passes only if the page fills in the
        // stored correction for the same question.
        card.findViewById(R.id.tv_error_fix).performClick();
        await(() -> "question twenty five".equals(((EditText) input.findViewById(R.id.et_input)).getText().toString()));
    }

    @Test
    public void fixMeSendsTheAnswerFeedback() throws Exception {
        View card = shown(18);
        // The fix-me action sits inside layout_fix_me_left and opens a popup, whose tv_mark entry
        // sends the feedback.
        card.findViewById(R.id.layout_fix_me_left).findViewById(R.id.tv_error_fix).performClick();
        idle();
        android.widget.PopupWindow tips = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tips.getContentView().findViewById(R.id.tv_mark).performClick();
        await(() -> !stubs.ContentServer.feedbackOf(SideMenuTestSupport.CONTENT_USER).isEmpty());
        // The feedback carries revise_content "1" and the answer text of card 25.
        assertEquals("1", stubs.ContentServer.feedbackOf(SideMenuTestSupport.CONTENT_USER).get(0).get("revise_content"));
        assertTrue(stubs.ContentServer.feedbackOf(SideMenuTestSupport.CONTENT_USER).get(0).get("tts_content").contains("answer 25"));
    }

    @Test
    public void cardsWithoutAnswerQuestionOrEntriesStillShow() throws Exception {
        String[] sent = {
                // an answer with no text, music started without a spoken question,
                // and reminders and alarms asked for when there are none
                card("E33FCE60E7294A61B84C43C1A171DFD8", "", "what is that"),
                card("R233A4F187F34C94B93EE3BAECFCE2E3", "{\"tts\":\"playing\",\"items\":[{\"title\":\"Sunny Day\",\"subtitle\":\"Jay\"}]}", null),
                card("com.qualerix.alarm1", "{\"title\":\"提醒\",\"items\":[]}", "my reminders"),
                card("com.qualerix.alarm1", "{\"title\":\"闹钟\",\"items\":[]}", "my alarms")};
        for (int i = 0; i < sent.length; i++) {
            // The four cards become 27 to 30; id is final so the wait's lambda can read it.
            final int id = 27 + i;
            app.speakers.get(0).send("card", sent[i]);
            // each card reloads the page; the next is sent once it shows (the last entry is the footer)
            await(() -> adapter.getChats().get(adapter.getItemCount() - 2).getCardId() == id);
        }
        // With cards 27 to 30 in, the page shows 11 to 30, so positions 16 to 19 are the four
        // cards sent; the reminder and alarm cards with empty items still show their question.
        assertEquals("what is that", ((TextView) shown(16).findViewById(R.id.tv_question)).getText().toString());
        assertEquals("Sunny Day", ((TextView) shown(17).findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals("my reminders", ((TextView) shown(18).findViewById(R.id.tv_question)).getText().toString());
        assertEquals("my alarms", ((TextView) shown(19).findViewById(R.id.tv_question)).getText().toString());
    }
}
