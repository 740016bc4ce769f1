/*
 * Contract for persisting a list of channels and reading it back.
 */
package com.obveria.homeclass.presentation.domain.repository;

import com.obveria.homeclass.presentation.domain.model.Channel;

import java.util.List;

public interface ChannelsRepository {
    void saveChannels(List<Channel> channels);
    List<Channel> getChannels();
}
