/*
 * Realm record that holds only a muted user's id.
 */
package io.caldador.video.chat.data.model.realm;

import io.realm.RealmObject;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
public class NotificationMutedUser extends RealmObject {

    /**
     * No primary key is declared, so the same id can be stored more than once.
     */
    @Getter
    @Setter
    private long id;

}
