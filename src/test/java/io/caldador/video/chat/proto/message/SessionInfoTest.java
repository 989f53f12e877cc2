package io.caldador.video.chat.proto.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.proto.api.room.model.RoomItem;
import io.caldador.video.chat.proto.api.room.model.RoomProfile;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;
import io.caldador.video.chat.proto.user.UserProfile;

import org.junit.Test;

public class SessionInfoTest {

    private static IceCandidateMessage candidate(String mid, int index, String sdp) {
        IceCandidateMessage c = new IceCandidateMessage();
        c.sdpMid = mid;
        c.sdpMLineIndex = index;
        c.sdp = sdp;
        return c;
    }

    @Test
    public void aCallRecordSurvivesTheWireWithItsRoomOwnerAndCandidates() throws Exception {
        UserProfile owner = new UserProfile();
        owner.id = 42L;
        owner.displayName = "Mina";
        owner.latitude = 37.5;
        owner.level = 3;

        RoomProfile sdp = new RoomProfile();
        sdp.type = "offer";
        sdp.description = "v=0";

        RoomItem turn = new RoomItem();
        turn.url = "turn:turn.example:3478";
        turn.username = "u";
        turn.password = "p";

        RoomSnapshot room = new RoomSnapshot();
        room.roomId = "room-1";
        room.owner = owner;
        room.profile = sdp;
        room.items = new RoomItem[] {turn};
        room.token = "t";
        room.records = new IceCandidateMessage[] {candidate("audio", 0, "a"), candidate("video", 1, "b")};

        SessionInfo info = new SessionInfo();
        info.title = "call-9";
        info.startedAt = 7L;
        info.updatedAt = 1_600_000_000_000L;
        info.type = -3;
        info.level = 2;
        info.status = room;

        SessionInfo back = SessionInfo.parseFrom(MessageNano.toByteArray(info));

        assertEquals("call-9", back.title);
        assertEquals(1_600_000_000_000L, back.updatedAt);
        assertEquals(-3, back.type);
        assertEquals(2, back.level);
        assertEquals("room-1", back.status.roomId);
        assertEquals(42L, back.status.owner.id);
        assertEquals("Mina", back.status.owner.displayName);
        assertEquals(37.5, back.status.owner.latitude, 0);
        assertEquals("v=0", back.status.profile.description);
        assertEquals("turn:turn.example:3478", back.status.items[0].url);
        assertEquals(2, back.status.records.length);
        assertEquals("video", back.status.records[1].sdpMid);
        assertEquals(1, back.status.records[1].sdpMLineIndex);
        assertArrayEquals(MessageNano.toByteArray(info), MessageNano.toByteArray(back));
    }

    @Test
    public void aTypeOutsideItsRangeIsDropped() throws Exception {
        SessionInfo info = new SessionInfo();
        info.title = "call-9";
        info.type = 5;

        SessionInfo back = SessionInfo.parseFrom(MessageNano.toByteArray(info));

        assertEquals("call-9", back.title);
        assertEquals(0, back.type);
    }
}
