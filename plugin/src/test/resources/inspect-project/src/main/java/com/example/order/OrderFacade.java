package com.example.order;

/** Breaks the user-defined rules of .bizworks/inspections.yaml: a facade class without find. */
public class OrderFacade {
    public void save() {
    }
}
