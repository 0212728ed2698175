/*
 * Exercises the live rooms' IM client in two ways. The first test stores a user, registers a
 * listener that records join codes and received messages into one list, joins a seeded room
 * through YSIMPushManager against ImServer, posts a comment with CommentDialog and checks that the
 * comment comes back over IM matching the record BackendServer kept, then leaves the room; the
 * finally block removes the listener, closes the client and clears the stored user. The second
 * feeds hand-built frames to YSMessageDecoder on a netty EmbeddedChannel to check that partial
 * frames are held and joined frames separated.
 */
package com.quatator.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.quatator.im.coder.YSMessageDecoder;
import com.quatator.im.listener.YSIMEventListener;
import com.quatator.im.listener.YSIMListenerManager;
import com.quatator.im.model.Message;
import com.quatator.im.model.Msg;
import com.quatator.im.model.ReplyBody;
import com.quatator.im.model.YSHeartbeatResponse;
import com.quatator.im.model.proto.MessageProto;
import com.quatator.im.model.proto.ReplyBodyProto;
import com.veldetro.wangjie.jntv.R;
import com.veldetro.wangjie.jntv.testing.Wait;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;
import standin.im.ImServer;

/** The live rooms' IM client (YSIMPushManager) against the IM and backend stand-ins, and its frame decoder. */
@RunWith(RobolectricTestRunner.class)
public class ImClientTest {

    @Test
    public void joinsRoomAndReceivesCommentPostedToIt() {
        // The nick name stored here must come back later as the comment's doCommentName.
        UserInfoManager.saveUserId("im-user");
        UserInfoManager.saveNickName("直播观众");
        String room = "room_portrait_01"; // a seeded live room of the backend stand-in
        // The list is filled by listener callbacks and read by the polling below; a copy-on-write
        // list lets comment() iterate while entries are added.
        List<Object> events = new CopyOnWriteArrayList<>();
        // Registered under a key so the finally block removes this exact listener.
        YSIMListenerManager.registerMessageListener("ImClientTest", new YSIMEventListener() {
            @Override
            public void onJoinLiveRoom(int code, String description) {
                // The join result is stored as a boxed Integer, which events.contains(200) below
                // matches.
                events.add(code);
            }

            @Override
            public void onMessageReceived(Msg msg) {
                events.add(msg);
            }
        });
        try {
            // as MessageFragment.joinRoom does: company, user id, nick name, token, room id, room name
            YSIMPushManager.getInstance().joinLiveRoom(RuntimeEnvironment.getApplication(), OnAirConsts.MESSAGE,
                    OnAirConsts.APP_CODE, "company-1", "im-user", "直播观众", "token-1", room, "直播间");
            // Only after code 200 arrives is ImServer expected to count exactly one member in the
            // room.
            Wait.until("the room joined", () -> events.contains(200));
            assertEquals(1, ImServer.get().online(room));

            // a comment sent from the live room's comment box (CommentDialog, sourceType liveRoom)
            FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Bundle b = new Bundle();
            b.putString("sid", room);
            b.putString("stype", "liveRoom");
            b.putString("sourceType", "liveRoom");
            // sid names the room and sourceType liveRoom marks the comment as coming from the live
            // room's box.
            CommentDialog dialog = CommentDialog.newInstance(b);
            dialog.show(act.getSupportFragmentManager(), "COMMENT");
            // getView() is null until the dialog fragment has created its view.
            Wait.until("the comment box", () -> dialog.getView() != null);
            ((EditText) dialog.getView().findViewById(R.id.editview2)).setText("主播好");
            dialog.getView().findViewById(R.id.commentSend).performClick();

            Wait.until("the comment over IM", () -> comment(events) != null);
            Msg msg = comment(events);
            // The backend's newest stored comment is the one just sent; its commentId must equal
            // the IM message's id.
            JSONObject kept = BackendServer.get().comments().get(BackendServer.get().comments().size() - 1);
            assertEquals(room, msg.getGroupId());
            assertEquals(kept.getString("commentId"), msg.getMessageId());
            // The message content is itself a JSON string holding the text and the commenter's
            // name.
            JSONObject content = JSON.parseObject(msg.getContent());
            assertEquals("主播好", content.getString("content"));
            assertEquals("直播观众", content.getString("doCommentName"));

            YSIMPushManager.getInstance().leaveRoom();
            // Leaving is checked on the server side: the room's member count must fall back to 0.
            Wait.until("the room left", () -> ImServer.get().online(room) == 0);
        } finally {
            YSIMListenerManager.removeMessageListener("ImClientTest");
            // Closes the client's connection even when an assertion above failed.
            YSIMClientFactory.getIMSClient().close();
            // SpManager keeps its values across Robolectric's tests
            UserInfoManager.saveUserId("");
            UserInfoManager.saveNickName("");
        }
    }

    /**
     * Action "3" marks a comment message; the join codes in the list are Integers and are skipped
     * by the instanceof check.
     */
    private static Msg comment(List<Object> events) {
        for (Object e : events) {
            if (e instanceof Msg && "3".equals(((Msg) e).getAction())) {
                return (Msg) e;
            }
        }
        return null;
    }

    /**
     * Frame layout: one type byte, the body length in two bytes with the low byte first, then the
     * body. Example: a 600-byte body gives f[1] = 600 & 0xFF = 88 and f[2] = 600 >> 8 = 2, since 2
     * × 256 + 88 = 600.
     */
    private static byte[] frame(int type, byte[] body) {
        byte[] f = new byte[3 + body.length];
        f[0] = (byte) type;
        f[1] = (byte) body.length;
        f[2] = (byte) (body.length >> 8);
        System.arraycopy(body, 0, f, 3, body.length);
        return f;
    }

    @Test
    public void decoderWaitsForSplitFrameAndSeparatesJoinedFrames() {
        StringBuilder text = new StringBuilder();
        // 100 repeats of two CJK characters make 200 characters, 600 bytes as UTF-8 in the
        // protobuf string, so the length needs its high byte.
        for (int i = 0; i < 100; i++) text.append("评论");
        byte[] message = frame(2, MessageProto.MessageModel.newBuilder()
                .addMsgList(MessageProto.MessageModel.Msg.newBuilder().setAction("3").setContent(text.toString()).setGroupId("r1"))
                .build().toByteArray());
        assertTrue("body over 255 bytes: both length bytes count", message.length > 3 + 255);
        // Type 4 carries a ReplyBody with key join_group and code "200", the same shape as a join
        // answer.
        byte[] reply = frame(4, ReplyBodyProto.Model.newBuilder().setKey("join_group").setCode("200").build().toByteArray());
        // A heartbeat frame is type 1 with the 2-byte body "SR", 5 bytes in all.
        byte[] heartbeat = frame(1, "SR".getBytes());

        EmbeddedChannel ch = new EmbeddedChannel(new YSMessageDecoder());
        // split: header only, then part of the body, then the rest
        ch.writeInbound(Unpooled.wrappedBuffer(message, 0, 2));
        ch.writeInbound(Unpooled.wrappedBuffer(message, 2, 200));
        // The frame is still incomplete, so the decoder must emit nothing yet.
        assertNull(ch.readInbound());
        // The rest of the body arrives and the whole frame decodes into one Message.
        ch.writeInbound(Unpooled.wrappedBuffer(message, 202, message.length - 202));
        Msg msg = ((Message) ch.readInbound()).getMsgList().get(0);
        assertEquals(text.toString(), msg.getContent());
        assertEquals("r1", msg.getGroupId());

        // joined: three frames, and the start of a fourth, in one buffer
        byte[] joined = new byte[reply.length + heartbeat.length + message.length + 5];
        System.arraycopy(reply, 0, joined, 0, reply.length);
        System.arraycopy(heartbeat, 0, joined, reply.length, heartbeat.length);
        System.arraycopy(message, 0, joined, reply.length + heartbeat.length, message.length);
        System.arraycopy(reply, 0, joined, reply.length + heartbeat.length + message.length, 5);
        ch.writeInbound(Unpooled.wrappedBuffer(joined));
        // Types map to objects by what the test expects: 4 to ReplyBody, 1 to YSHeartbeatResponse,
        // 2 to Message.
        ReplyBody r = ch.readInbound();
        assertEquals("join_group", r.getKey());
        assertEquals("200", r.getCode());
        assertTrue(ch.readInbound() instanceof YSHeartbeatResponse);
        assertEquals(text.toString(), ((Message) ch.readInbound()).getMsgList().get(0).getContent());
        // The 5 trailing bytes stay buffered in the decoder and produce nothing yet.
        assertNull(ch.readInbound());
        // The remaining bytes of the reply complete the frame held since the joined write.
        ch.writeInbound(Unpooled.wrappedBuffer(reply, 5, reply.length - 5));
        assertEquals("join_group", ((ReplyBody) ch.readInbound()).getKey());
        // Releases any buffers still queued in the channel.
        ch.finishAndReleaseAll();
    }
}
