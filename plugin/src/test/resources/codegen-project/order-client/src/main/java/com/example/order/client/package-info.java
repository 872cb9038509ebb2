package com.example.order.client;
