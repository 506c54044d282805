/*
 * Checks that UserDao keeps one user after deleteAll and a new insert, that a second UserDao reads
 * back the same stored fields, and that deleteAll removes the token copy in SharedUtils as well as
 * the user.
 */
package com.pelrono.db;

import com.pelrono.db.model.User;
import com.work.util.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void oneUserIsKeptWithItsTokenAndDeleteForgetsBoth() {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setId("u1");
        user.setToken("t1");
        dao.insert(user);
        // 先清空再写入，只留一个
        dao.deleteAll();
        // The same User object is changed and inserted again, so every field read back has to come
        // from the second insert.
        user.setId("u2");
        user.setVehicleId("v2");
        user.setToken("t2");
        user.setRole(1);
        dao.insert(user);

        // A fresh dao shows that the user is read from storage, not held by the first dao.
        User stored = new UserDao(RuntimeEnvironment.getApplication()).getUser();
        assertEquals("u2 v2 t2 1", stored.getId() + " " + stored.getVehicleId() + " " + stored.getToken() + " " + stored.getRole());
        assertEquals("t2", SharedUtils.getString("token", null));
        dao.deleteAll();
        assertNull(dao.getUser());
        assertNull(SharedUtils.getString("token", null));
    }
}
