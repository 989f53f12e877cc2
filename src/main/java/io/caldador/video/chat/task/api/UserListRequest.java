/*
 * Fetches a list of people for the given PeopleRequest through the authorized getPeople call and
 * turns each returned UserProfile into a User. call emits the raw PeopleResponse; create adds the
 * conversion, and nothing is saved locally.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.account.model.PeopleRequest;
import io.caldador.video.chat.grpc.api.account.model.PeopleResponse;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 유저 리스트를 Fetch하는 요청
 */
public class UserListRequest extends ProtoRequest<PeopleResponse> {
    private final PeopleRequest params;

    public UserListRequest(PeopleRequest params) {
        this.params = params;
    }

    private PeopleResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.getPeople(params);
    }

    public static h.b_2<List<User>> create(PeopleRequest params) {
        return h.b_2.d(new UserListRequest(params))
                .H(Schedulers.io())
                .q(response -> {
                    // The list is presized to the array length and filled in the server's order.
                    // An empty users array gives an empty list, and 3 profiles give a 3-element
                    // list in response order.
                    List<User> userList = new ArrayList<User>(response.users.length);
                    for (UserProfile item: response.users) {
                        userList.add(new User(item));
                    }
                    return userList;
                });
    }

    @Override
    public void call(f_2<? super PeopleResponse> subscriber) {
        try {
            PeopleResponse response = ChannelManager.callWithStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
