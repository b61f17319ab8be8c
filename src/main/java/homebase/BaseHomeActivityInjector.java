/*
 * Static setters that fill BaseDrawerActivity's dependency fields: auth navigation and session,
 * campaigns, an optional intent, map data and state, and ticket navigation. Each writes exactly
 * one field and does nothing else. Because the fields are declared on BaseDrawerActivity, the same
 * setters work for any subclass instance passed in.
 */
package homebase;

import android.content.Intent;
import app.auth.AuthNavigator;
import app.auth.AuthSession;
import app.navigation.TicketNavigator;
import at.upstream.citymobil.feature.BaseDrawerActivity;
import at.upstream.citymobil.repository.CampaignRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.MapStateHolder;
import at.upstream.common.Optional;

/**
 * Each method assigns a field on the BaseDrawerActivity directly. Call them before those fields are read; a
 * second call overwrites the first.
 */
public final class BaseHomeActivityInjector {
  public static void injectAuthNavigator(BaseDrawerActivity baseDrawerActivity, AuthNavigator authentication) {
    baseDrawerActivity.authentication = authentication;
  }

  public static void injectAuthSession(BaseDrawerActivity baseDrawerActivity, AuthSession authManger) {
    baseDrawerActivity.authManger = authManger;
  }

  public static void injectCampaignRepository(BaseDrawerActivity baseDrawerActivity, CampaignRepository campaignRepository) {
    baseDrawerActivity.campaignRepository = campaignRepository;
  }

  /**
   * Takes an Optional, so an absent intent is passed as an empty Optional rather than as null.
   */
  public static void injectDebugActivityIntent(BaseDrawerActivity baseDrawerActivity, Optional<Intent> pendingIntent) {
    baseDrawerActivity.pendingIntent = pendingIntent;
  }

  public static void injectMapRepository(BaseDrawerActivity baseDrawerActivity, MapRepository mapRepository) {
    baseDrawerActivity.mapRepository = mapRepository;
  }

  /**
   * MapStateHolder is stored in the field named uiRepository.
   */
  public static void injectMapStateHolder(BaseDrawerActivity baseDrawerActivity, MapStateHolder uiRepository) {
    baseDrawerActivity.uiRepository = uiRepository;
  }

  public static void injectTicketNavigator(BaseDrawerActivity baseDrawerActivity, TicketNavigator ticketing) {
    baseDrawerActivity.ticketing = ticketing;
  }
}
