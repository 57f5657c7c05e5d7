package com.ixlalor.opsports.football.dao;

import com.ixlalor.opsports.football.model.FootballReminder;

import java.util.List;

public interface FootballReminderDAO {
    void insert(FootballReminder reminder);

    void delete(long matchId);

    List<FootballReminder> getReminders();

    /**
     * Reminders of matches that no followed team of their league plays.
     */
    List<FootballReminder> getNonPreferenceReminders();

    void deleteNonPreferenceReminders();
}
