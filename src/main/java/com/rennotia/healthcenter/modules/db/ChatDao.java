/*
 * Declares storage operations on FriendInfo records kept as two lists, doctors and patients, each
 * with insert, update, read-all, delete and two add-to variants.
 */
package com.rennotia.healthcenter.modules.db;

import com.rennotia.healthcenter.net.bean.health.model.FriendInfo;

import java.util.List;

public interface ChatDao {
    void insertDoctor(FriendInfo info);

    void updateDoctor(FriendInfo info);

    List<FriendInfo> getDoctors();

    void insertPatient(FriendInfo info);

    void updatePatients(FriendInfo info);

    List<FriendInfo> getPatients();

    /**
     * Returns an int whose meaning the declaration does not define.
     */
    int delDoctor(FriendInfo info);

    int delPatient(FriendInfo info);


    void addToDoctors(FriendInfo info);

    void addToDoctorsNoUpdate(FriendInfo info);

    void addToPatients(FriendInfo info);

    void addToPatientsNoUpdate(FriendInfo info);

}
