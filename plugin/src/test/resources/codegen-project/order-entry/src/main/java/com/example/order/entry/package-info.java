package com.example.order.entry;
