package app.tutorial;

import at.upstream.citymobil.feature.service.sub.tutorial.TutorialVideoActivity;

import app.contact.presenter.b_2;

public final class TutorialActivityInjector {
  public static void injectAdapter(TutorialVideoActivity instance, b_2 adapter) {
    instance.googleApi = adapter;
  }
}
