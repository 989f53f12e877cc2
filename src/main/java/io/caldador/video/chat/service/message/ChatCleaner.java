/*
 * Background service that cleans up chats selected by a status query. For each one it clears local
 * messages and the cache directory, asks the server to delete the chat, then removes it or gives
 * it status -2. start cleans every selected chat and also runs a sweep over pending and media
 * messages. startForChat adds the given id to the chat query and skips that sweep. Each intent
 * runs in a single Realm transaction, and intent redelivery is enabled in the constructor.
 */
package io.caldador.video.chat.service.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.util.FileUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;

public class ChatCleaner extends IntentService {

    public ChatCleaner() {
        super(ChatCleaner.class.getSimpleName());
        setIntentRedelivery(true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ChatCleaner.class);
        context.startService(intent);
    }

    public static void startForChat(Context context, long chatId) {
        Intent intent = new Intent(context, ChatCleaner.class);
        intent.putExtra("chat.id", chatId);
        context.startService(intent);
    }

    private void cleanChats(long chatId, Realm realm) {
        RealmQuery<Chat> query = realm.where(Chat.class);

        // clean all cleared
        query.i("status", -1);
        // Only a positive id adds the id condition. The default -1 from start and an explicit 0
        // both leave the chat query without it.
        if (chatId > 0) {
            query.j("id", chatId);
        }
        RealmResults<Chat> chats = query.q();

        if (chats.size() > 0) {
            for (Chat chat : chats) {
                // Each chat has its own try block, so a failing step for one chat is swallowed and
                // the loop moves on. Steps that ran before the failure keep their effect within
                // the transaction.
                try {
                    RealmQuery<Message> messageQuery = realm.where(Message.class);
                    messageQuery.j("chatId", chat.getId());
                    messageQuery.q().e();

                    // delete local caches
                    File chatCache = ChatActivity.getChatCacheDir(this, chat.getId());
                    if (chatCache != null && chatCache.exists()) {
                        FileUtils.deleteQuietly(chatCache);
                    }

                    // delete on server
                    UserRequest userRequest = new UserRequest();
                    userRequest.id = chat.getId();
                    // The server call runs before the local removal or status change, so if it
                    // throws, the chat keeps its current local state.
                    ChannelManager.callWithStub(stub -> stub.deleteChat(userRequest));

                    // chat 1 is removed locally, other chats are marked as deleted
                    if (chat.getId() == 1L) {
                        chat.deleteFromRealm();
                    } else {
                        chat.setStatus(-2);
                    }

                } catch (Exception e) {
                    // ignored
                }
            }
        }

        // Example: start gives -1, so this sweep runs; startForChat(context, 7) or
        // startForChat(context, 0) skips it.
        if (chatId < 0) {
            // mark all pending messages as failed
            RealmQuery<Message> failedQuery = realm.where(Message.class);
            failedQuery.i("status", 0);
            for (Message message : failedQuery.q()) {
                // Every message returned by this query gets status -1.
                message.setStatus(-1);
            }

            // media messages (type 5) whose content is still 0 get content -2
            RealmQuery<Message> queryMedia = realm.where(Message.class);
            queryMedia.i("type", 5);
            queryMedia.k("content", String.valueOf(0));
            for (Message message : queryMedia.q()) {
                message.setContent(String.valueOf(-2));
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra yields -1, which selects the full pass with the message sweep.
        final long chatId = intent.getLongExtra("chat.id", -1);
        RealmHelper.runTransaction(realm -> cleanChats(chatId, realm));
    }


}
