package com.belralix.cfextra.client.model;

import net.minecraft.client.model.geom.ModelPart;

/**
 * The Naoya set uses the same plain armour pieces as the Takaba set, including the three layer
 * factories; only its layers (ClientModEvents NAOYA_*_LAYER) and its texture differ.
 */
public class NaoyaModel extends TakabaModel {
    public NaoyaModel(ModelPart root) {
        super(root);
    }
}
