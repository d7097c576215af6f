package com.brabeza.datefmt;

import com.brabeza.DataModel;

import java.util.ArrayList;
import java.util.List;

/** Tells the model's listeners that a document was loaded: its resources, then its nodes. */
public class ModelEvents {
  private static final ModelEvents instance = new ModelEvents();

  private final List<ModelListener> listeners = new ArrayList<ModelListener>();

  public static ModelEvents getInstance() {
    return instance;
  }

  public void addListener(ModelListener listener) {
    listeners.add(listener);
  }

  public void documentLoaded(DataModel model) {
    for (ModelListener listener : listeners) {
      listener.onSourceChanged(model.getResources());
      listener.onFilterChanged(null, model.getNodes());
    }
  }
}
