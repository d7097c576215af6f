package com.brabeza.datefmt;

import com.brabeza.Node;
import com.brabeza.Resource;

import java.util.List;

/** Listens to the model: a loaded document hands over its resources and its nodes. */
public interface ModelListener {
  void onFilterChanged(Node node, List<Node> nodes);

  void onSourceChanged(List<Resource> resources);
}
